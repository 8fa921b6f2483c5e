package android.databinding;

import android.view.View;

import com.obvaria.goboxdriver.databinding.ActivityAgreementBinding;

/**
 * Written by hand in place of the data binding compiler's output. DataBindingUtil calls it to find
 * the binding class of a layout. activity_agreement is the app's only bound layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    /**
     * The BR ids that ActivityAgreementBinding and AgreementViewModel use, in alphabetical order.
     */
    private static final String[] BR_KEYS = {"_all", "buttonState", "pabButtonVisibility",
            "presenter", "progressbarVisibility", "terminationButtonVisibility", "viewModel"};

    public DataBinderMapper() {
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        if (layoutId == com.obvaria.goboxdriver.R.layout.activity_agreement) {
            return ActivityAgreementBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/activity_agreement_0".equals(tag)) {
            return com.obvaria.goboxdriver.R.layout.activity_agreement;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_KEYS.length) {
            return null;
        }
        return BR_KEYS[id];
    }
}
