package com.ad.slot;

public interface NativeAdListener2 {
	
	/*广告开始加载*/
	void onAdLoading();

	/*广告打开失败*/
	void onAdOpenFail(int code);

	/*广告打开成功*/
	void onAdOpenSuccess();

	/*广告即将展示给用户*/
	void onAdShow();

}
