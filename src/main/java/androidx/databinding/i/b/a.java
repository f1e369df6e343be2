/*
 * Implements a data-binding mapper that knows no layouts and lists no dependency mappers. Both
 * getDataBinder overloads look the layout id up in the empty table a, so they return null for
 * every id. The 'view must have a tag' exception could only be reached if the table held an entry
 * for the id and the view had no tag.
 */
package androidx.databinding.i.b;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class a extends DataBinderMapper {
    /**
     * Nothing in this class adds entries, and SparseIntArray.get returns 0 for a missing key.
     */
    private static final SparseIntArray a = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        if (a.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int layoutId) {
        // A null or empty array returns null before viewArr[0] is read.
        if (viewArr == null || viewArr.length == 0 || a.get(layoutId) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // No layout of its own, so every tag is unknown.
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int brId) {
        // The only binding id this mapper knows is the catch-all 0.
        return brId == 0 ? "_all" : null;
    }
}
