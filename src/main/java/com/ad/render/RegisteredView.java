/*
 * Pairs the root view of a native ad layout with the resource ids of its parts: title,
 * description, call-to-action, media, extra row, close button and logo. Instances are made through
 * the nested Builder, which starts with only the view. Every id stays 0 unless a setter assigns
 * it. Each setter returns the builder for chaining, and build copies all fields into a new
 * RegisteredView whose ids are final. Several setter names write the same field, so the last call
 * wins. After building, only view can still change.
 */
package com.ad.render;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class RegisteredView
{
  /**
   * Always 0, because the Builder fixes it in its constructor.
   */
  public final int placeholderId;
  public final int titleId;
  public final int descId;
  public final int callToActionId;
  public final int mediaId;
  public final int extraViewId;
  public final int closeId;
  public final int logoId;
  /**
   * Public and non-final, so it can be replaced after build, unlike the ids.
   */
  public View view;
  
  /**
   * Copies the builder's values at this moment; later id changes on the builder do not reach this
   * instance.
   */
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
    /**
     * Final and set to 0 in the constructor, so no builder call can change it.
     */
    public final int placeholderId;
    public int callToActionId;
    public int logoId;
    public int titleId;
    public int mediaId;
    public int extraViewId;
    public int closeId;
    
    /**
     * Ids that no setter assigns keep the int default of 0.
     */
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
    
    /**
     * Can be called repeatedly; each call creates a new instance from the builder's current
     * values.
     */
    @NonNull
    public final RegisteredView build()
    {
      return new RegisteredView(this);
    }
    
    @NonNull
    public final Builder setTitleId(int id)
    {
      // setTitleId, setTitleViewId, titleId and registerTitle all write this field. For example,
      // setTitleId(5) followed by registerTitle(9) leaves titleId at 9.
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
      // The only setter here for closeId.
      this.closeId = id;
      return this;
    }
    
    @NonNull
    public final Builder setCallToActionId(int id)
    {
      this.callToActionId = id;
      return this;
    }
  
    // The views' other names for the same ids: title, description, action button, media, icon, extra row.

    @NonNull
    public final Builder setTitleViewId(int id)
    {
      this.titleId = id;
      return this;
    }

    @NonNull
    public final Builder titleId(int id)
    {
      this.titleId = id;
      return this;
    }

    @NonNull
    public final Builder registerTitle(int id)
    {
      this.titleId = id;
      return this;
    }

    @NonNull
    public final Builder setDescViewId(int id)
    {
      this.descId = id;
      return this;
    }

    @NonNull
    public final Builder descId(int id)
    {
      this.descId = id;
      return this;
    }

    @NonNull
    public final Builder registerDesc(int id)
    {
      this.descId = id;
      return this;
    }

    /**
     * Despite the name, this writes descId, the same field as setDescId, setDescViewId, descId and
     * registerDesc.
     */
    @NonNull
    public final Builder setTextViewId(int id)
    {
      this.descId = id;
      return this;
    }

    @NonNull
    public final Builder setButtonViewId(int id)
    {
      this.callToActionId = id;
      return this;
    }

    @NonNull
    public final Builder actionButtonId(int id)
    {
      this.callToActionId = id;
      return this;
    }

    @NonNull
    public final Builder setActionButtonId(int id)
    {
      this.callToActionId = id;
      return this;
    }

    @NonNull
    public final Builder setActionId(int id)
    {
      this.callToActionId = id;
      return this;
    }

    @NonNull
    public final Builder registerCta(int id)
    {
      this.callToActionId = id;
      return this;
    }

    /**
     * Writes callToActionId, like the other five action-button setters.
     */
    @NonNull
    public final Builder setButtonTextId(int id)
    {
      this.callToActionId = id;
      return this;
    }

    @NonNull
    public final Builder setMediaViewId(int id)
    {
      this.mediaId = id;
      return this;
    }

    @NonNull
    public final Builder mediaId(int id)
    {
      this.mediaId = id;
      return this;
    }

    /**
     * setContainerId, setContentViewId and contentId write mediaId as well, just like setMediaId
     * and mediaId.
     */
    @NonNull
    public final Builder setContainerId(int id)
    {
      this.mediaId = id;
      return this;
    }

    @NonNull
    public final Builder setContentViewId(int id)
    {
      this.mediaId = id;
      return this;
    }

    @NonNull
    public final Builder contentId(int id)
    {
      this.mediaId = id;
      return this;
    }

    @NonNull
    public final Builder registerIcon(int id)
    {
      // registerIcon is the only setter for logoId, so the logo id otherwise stays 0.
      this.logoId = id;
      return this;
    }

    @NonNull
    public final Builder setBottomId(int id)
    {
      // Eight setters write extraViewId, counting setExtraViewId, so only the last one called
      // takes effect.
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder bottomId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder brandRowId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder setRowId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder setButtonLayoutId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder setToolbarId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    @NonNull
    public final Builder setLayoutId(int id)
    {
      this.extraViewId = id;
      return this;
    }

    /** The media container's id, by the banner's name for it. */
    @NonNull
    public final Builder build(int mediaId)
    {
      // Returns the builder rather than a RegisteredView, so build() must still be called. For
      // example, build(7).build() gives mediaId 7.
      this.mediaId = mediaId;
      return this;
    }
  }
}
