package ad.view.helper;

import android.view.View;
import android.view.ViewGroup;

import com.razerdp.annotations.modules.ServiceImpl;

import service.LayoutHelper;

/**
 * Lays out an express ad's view once the SDK has drawn it: the view spans its parent's width. No file gives a rule
 * for which ads may show, so every ad may (README).
 */
@ServiceImpl
public class LayoutHelperImpl implements LayoutHelper {
    @Override
    public boolean canShow(String adType, String packageName, String adSource, boolean isDownloadType, boolean flag) {
        return true;
    }

    @Override
    public void applyLayout(View view, int adId, String adType, String packageName) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }
}
