/*
 * Adds the setters and a few getters that NativeAd lacks, so a loader can fill in an ad's texts,
 * images, media view, payload and listeners. Each setter writes straight into an inherited
 * protected field. The overriding getters return the same fields as the base ones, and getAdParam
 * returns the same session as getADParam.
 */
package com.ad.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ad.slot.ReportSession;

import java.util.List;

public class NativeAdWrapper
  extends NativeAd
{
  public NativeAdWrapper(Context context, ReportSession adRequest)
  {
    super(context, adRequest);
  }
  
  public void setButtonText(String buttonText)
  {
    this.mButtonText = buttonText;
  }
  
  public void setTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setRenderType(String renderType)
  {
    this.renderType = renderType;
  }
  
  public void setLogoBitmap(Bitmap logoBitmap)
  {
    this.mLogoBitmap = logoBitmap;
  }
  
  public ReportSession getAdParam()
  {
    return this.mADParam;
  }
  
  /**
   * registerView(RegisteredView, ...) forwards nothing until this is set; only its session step
   * runs.
   */
  public void setRegisterViewListener(RegisterViewListener registerViewListener)
  {
    this.mRegisterViewListener = registerViewListener;
  }
  
  public void setDesc(String desc)
  {
    this.mDesc = desc;
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.mIconUrl = iconUrl;
  }
  
  @Override
  public String getButtonText()
  {
    return this.mButtonText;
  }
  
  @Override
  public String getDesc()
  {
    return this.mDesc;
  }
  
  @Override
  public View getMediaView()
  {
    return this.mediaView;
  }
  
  @Override
  public String getTitle()
  {
    return this.mTitle;
  }
  
  public Object getData()
  {
    return this.data;
  }
  
  public void setData(Object data)
  {
    this.data = data;
  }
  
  public MediaListener2 getMediaListener()
  {
    return this.mMediaListener;
  }
  
  /**
   * Must be called before destory, which nulls the list. A null argument throws from addAll.
   */
  public void addImages(List<String> images)
  {
    this.mImageList.addAll(images);
  }
  
  /**
   * registerView(ViewGroup, ...) forwards views only once this is set.
   */
  public void setRegisterListener(RegisterListener registerListener)
  {
    this.mRegisterListener = registerListener;
  }
  
  public void setMediaView(View mediaView)
  {
    this.mediaView = mediaView;
  }
}
