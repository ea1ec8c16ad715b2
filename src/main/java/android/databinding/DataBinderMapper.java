package android.databinding;

import android.view.View;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.databinding.ActivityMainBinding;
import com.talnovex.hcue.mtct.databinding.ActivityMainTestBinding;

/**
 * Written by hand in place of the class that Android's data binding generates: DataBindingUtil
 * asks it for the binding of each layout that an activity sets with setContentView.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_main_test) {
            return new ActivityMainTestBinding(bindingComponent, view);
        }
        return null;
    }
}
