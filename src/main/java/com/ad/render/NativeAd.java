/*
 * Holds the content of one native ad (texts, icon URL, image URLs, bitmaps, media view), the
 * listeners that carry rendering work elsewhere, and a ReportSession. A loader fills the fields,
 * mostly through NativeAdWrapper's setters, and the host reads them through getters. Once its
 * views are laid out, the host calls registerView. That call forwards the views to the matching
 * listener and, for a session whose user id is not -1, records an extra parameter chosen by the
 * alert-shown flag and then starts the session. destory ends the session, drops bitmaps, images,
 * most listeners and the media view, and asks the session to clear its references; after it,
 * getImageList returns null.
 */
package com.ad.render;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.slot.ReportSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.Logger;

public class NativeAd
{
  protected String adCompany;
  protected String adName;
  protected String mAdSource;
  protected String mPackageName;
  protected String adVersion;
  protected String mButtonText;
  protected String mTitle;
  protected String mDesc;
  protected String mIconUrl;
  protected Bitmap bigBitmap;
  protected Bitmap mLogoBitmap;
  /**
   * Starts empty so addImages can append straight away; destory sets it to null.
   */
  protected List<String> mImageList = new ArrayList();
  protected String renderType;
  protected DownloadListener2 mDownloadListener;
  protected View mediaView;
  protected RegisterViewClickListener mRegisterViewClickListener;
  protected RegisterViewListener mRegisterViewListener;
  protected RegisterListener mRegisterListener;
  protected IconLoadListener mIconLoadSuccessListener;
  protected MediaListener2 mMediaListener;
  protected ReportSession mADParam;
  /**
   * Opaque payload set through NativeAdWrapper.setData; in this class, only destory touches it.
   */
  protected Object data;
  protected HashMap extInfo;
  public static final String Ad_Render_Type_Model = null;
  public static final String Ad_Render_Type_Video = null;
  public static final String Ad_Render_Type_SignleImg = null;
  public static final String Ad_Render_Type_GroupImgs = null;
  
  public NativeAd() {}
  
  /**
   * The Context is not kept; only the report session is stored.
   */
  public NativeAd(Context context, ReportSession adRequest)
  {
    this.mADParam = adRequest;
  }
  
  /**
   * Finishes the session before releasing anything else. The session object itself stays
   * referenced so that clearReferences can run at the end.
   */
  public void destory()
  {
    if (this.mADParam != null) {
      this.mADParam.finishSession();
    }
    Logger.logDebug(XorStringDecoder.decode(new byte[] {}, 205), StringDecoder.decodeString(new byte[] {}, 37));
    // Only bigBitmap is recycled, and only when it is not already recycled; the logo bitmap is
    // just dropped.
    if ((this.bigBitmap != null) && (!this.bigBitmap.isRecycled())) {
      this.bigBitmap.recycle();
    }
    this.bigBitmap = null;
    this.mLogoBitmap = null;
    if (this.data != null) {
      this.data = null;
    }
    // The list is cleared before the field is nulled, so any caller still holding the list from
    // getImageList sees it empty.
    if (this.mImageList != null)
    {
      this.mImageList.clear();
      this.mImageList = null;
    }
    if (this.mIconLoadSuccessListener != null) {
      this.mIconLoadSuccessListener = null;
    }
    if (this.mRegisterListener != null) {
      this.mRegisterListener = null;
    }
    if (this.mDownloadListener != null) {
      this.mDownloadListener = null;
    }
    if (this.mMediaListener != null) {
      this.mMediaListener = null;
    }
    // The session stays non-null but is asked to release what it refers to.
    if (this.mADParam != null) {
      this.mADParam.clearReferences();
    }
    if (this.mediaView != null) {
      this.mediaView = null;
    }
  }
  
  public ReportSession getADParam()
  {
    return this.mADParam;
  }
  
  public String getAdCompany()
  {
    return this.adCompany;
  }
  
  public Bitmap getAdLogo()
  {
    return this.mLogoBitmap;
  }
  
  public String getAdName()
  {
    return this.adName;
  }
  
  public String getAdSource()
  {
    return this.mAdSource;
  }
  
  public String getAdVersion()
  {
    return this.adVersion;
  }
  
  public Bitmap getBigBitmap()
  {
    return this.bigBitmap;
  }
  
  public String getButtonText()
  {
    return this.mButtonText;
  }
  
  public String getDesc()
  {
    return this.mDesc;
  }
  
  public String getIconUrl()
  {
    return this.mIconUrl;
  }
  
  public List<String> getImageList()
  {
    return this.mImageList;
  }
  
  public View getMediaView()
  {
    return this.mediaView;
  }
  
  public String getRenderType()
  {
    return this.renderType;
  }
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  /**
   * Precondition: mRegisterViewClickListener must be assigned, because it is called without a null
   * check.
   */
  public void onViewClick(AdAction action, View view)
  {
    this.mRegisterViewClickListener.onClick(action, view);
  }
  
  /**
   * The cast picks the FrameLayout overload below. Params of any other LayoutParams subclass throw
   * ClassCastException, while null passes through.
   */
  public void registerView(ViewGroup group, List<View> views, ViewGroup.LayoutParams params)
  {
    registerView(group, views, (FrameLayout.LayoutParams)params);
  }
  
  /**
   * The listener receives the views even when there is no session. The session step runs only when
   * the session's user id is not -1.
   */
  public void registerView(ViewGroup group, List<View> views, FrameLayout.LayoutParams params)
  {
    if (this.mRegisterListener != null) {
      this.mRegisterListener.registerAd(group, views, params);
    }
    if ((this.mADParam != null) && (this.mADParam.getUserId() != -1))
    {
      // The extra parameter is chosen by whether the session reports that an alert was shown. It
      // is stored before beginSession, so a second registerView call stores it again and starts
      // the session again.
      if (this.mADParam.getAlertShown()) {
        this.mADParam.putExtraParam(XorStringDecoder.decode(new byte[] {}, 54), XorStringDecoder.decode(new byte[] {}, 36));
      } else {
        this.mADParam.putExtraParam(XorStringDecoder.decode(new byte[] {}, 28), StringDecoder.decodeString(new byte[] {}, 102));
      }
      this.mADParam.beginSession();
    }
  }
  
  /**
   * Same flow as the ViewGroup overload, but a RegisteredView carrying view ids goes to
   * mRegisterViewListener instead.
   */
  public void registerView(RegisteredView registeredView, List<View> views, FrameLayout.LayoutParams params)
  {
    if (this.mRegisterViewListener != null) {
      this.mRegisterViewListener.registerAd(registeredView, views, params);
    }
    if ((this.mADParam != null) && (this.mADParam.getUserId() != -1))
    {
      if (this.mADParam.getAlertShown()) {
        this.mADParam.putExtraParam(XorStringDecoder.decode(new byte[] {}, 189), StringDecoder.decodeString(new byte[] {}, 143));
      } else {
        this.mADParam.putExtraParam(XorStringDecoder.decode(new byte[] {}, 16), StringDecoder.decodeString(new byte[] {}, 206));
      }
      this.mADParam.beginSession();
    }
  }
  
  public void setAdCompany(String adCompany)
  {
    this.adCompany = adCompany;
  }
  
  public void setAdName(String adName)
  {
    this.adName = adName;
  }
  
  public void setAdSource(String adSource)
  {
    this.mAdSource = adSource;
  }
  
  public void setAdVersion(String adVersion)
  {
    this.adVersion = adVersion;
  }
  
  public void setBigBitmap(Bitmap bigBitmap)
  {
    this.bigBitmap = bigBitmap;
  }
  
  public void setDownloadListener(DownloadListener2 downloadListener)
  {
    this.mDownloadListener = downloadListener;
  }
  
  public void setIconLoadSuccessListener(IconLoadListener iconLoadSuccessListener)
  {
    this.mIconLoadSuccessListener = iconLoadSuccessListener;
  }
  
  public void setMediaListener(MediaListener2 mediaListener)
  {
    this.mMediaListener = mediaListener;
  }
}
