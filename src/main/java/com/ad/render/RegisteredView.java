package com.ad.render;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class RegisteredView
{
  public final int placeholderId;
  public final int titleId;
  public final int descId;
  public final int callToActionId;
  public final int mediaId;
  public final int extraViewId;
  public final int closeId;
  public final int logoId;
  public View view;
  
  public RegisteredView(@NonNull Builder builder)
  {
    this.placeholderId = builder.placeholderId;
    this.titleId = builder.titleId;
    this.descId = builder.descId;
    this.callToActionId = builder.callToActionId;
    this.mediaId = builder.mediaId;
    this.extraViewId = builder.extraViewId;
    this.closeId = builder.closeId;
    this.logoId = builder.logoId;
    this.view = builder.view;
  }
  
  public View getView()
  {
    return this.view;
  }
  
  public static final class Builder
  {
    public View view;
    public int descId;
    public final int placeholderId;
    public int callToActionId;
    public int logoId;
    public int titleId;
    public int mediaId;
    public int extraViewId;
    public int closeId;
    
    public Builder(View view)
    {
      this.placeholderId = 0;
      this.view = view;
      Collections.emptyMap();
    }
    
    @NonNull
    public final Builder setExtraViewId(int id)
    {
      this.extraViewId = id;
      return this;
    }
    
    @NonNull
    public final RegisteredView build()
    {
      return new RegisteredView(this);
    }
    
    @NonNull
    public final Builder setTitleId(int id)
    {
      this.titleId = id;
      return this;
    }
    
    @NonNull
    public final Builder setMediaId(int id)
    {
      this.mediaId = id;
      return this;
    }
    
    @NonNull
    public final Builder setDescId(int id)
    {
      this.descId = id;
      return this;
    }
    
    @NonNull
    public final Builder setCloseId(int id)
    {
      this.closeId = id;
      return this;
    }
    
    @NonNull
    public final Builder setCallToActionId(int id)
    {
      this.callToActionId = id;
      return this;
    }
  }
}
