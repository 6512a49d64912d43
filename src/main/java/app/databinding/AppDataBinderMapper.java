/*
 * Supplies the data-binding lookup tables for this module, which register no layouts or binding
 * ids of their own and defer to the base adapters mapper through collectDependencies. Both
 * getDataBinder variants return null on every path that does not throw.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Created empty, so get returns 0 for any layout id and the tag check below is skipped.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        int localizedLayoutId = viewTagIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // This is thrown only when a layout id is registered in viewTagIds and the view
                // has no tag.
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 maps to "_all"; any other id returns null from the SparseArray.
        return BrIds.brNames.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        if (views != null) {
            // Only the first view's tag is checked; a null or empty array skips the check.
            if (views.length != 0 && viewTagIds.get(layoutId) > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    public static class BrIds {
        public static final SparseArray<String> brNames = new SparseArray<>(1);

        static {
            brNames.put(0, "_all");
        }
    }

    public static class LayoutIds {
        /**
         * Empty, so getLayoutId returns 0 for every tag.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }
}
