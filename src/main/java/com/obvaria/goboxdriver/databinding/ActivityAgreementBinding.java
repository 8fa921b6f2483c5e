/*
 * Binds the activity_agreement layout to an AgreementViewModel and an AgreementPresenter through a
 * bit set of dirty flags. Setters and view-model change notifications set bits and request a
 * rebind. executeBindings snapshots and clears the bits, reads only the view-model values whose
 * bits are set, and pushes them into the checkbox, the two accept buttons and the progress bar.
 * The checkbox writes its checked state back to the view model, and clicks on the two buttons
 * reach the presenter by source id. The bind factory accepts only a root view carrying the
 * expected layout tag.
 */
package com.obvaria.goboxdriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.login.presenter.AgreementPresenter;
import com.obvaria.goboxdriver.login.view.AgreementViewModel;

public class ActivityAgreementBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 5 to 11. These views are only looked up to fill the public
     * fields, while slots 0 to 4 are bound views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.agreement_scroll_view, 6);
        sViewsWithIds.put(R.id.container_agreement, 7);
        sViewsWithIds.put(R.id.image_logo, 8);
        sViewsWithIds.put(R.id.view_separator, 9);
        sViewsWithIds.put(R.id.webview_agreement, 10);
        sViewsWithIds.put(R.id.layout_button, 11);
    }

    private AgreementViewModel mViewModel;
    public final Button buttonPabAccept;
    public final ScrollView agreementScrollView;
    public final ImageView imageLogo;
    public final WebView webviewAgreement;
    public final Button buttonTerminationAccept;
    public final ContentLoadingProgressBar addressLookingUp;
    public final RelativeLayout containerAgreement;
    public final RelativeLayout layoutButton;
    private AgreementPresenter mPresenter;
    public final Toolbar toolbar;
    private final RelativeLayout mboundView0;
    public final View viewSeparator;
    /**
     * Reverse half of the checkbox binding: on each toggle, the checked state is written into the
     * view model through setCheckClick, and the write is skipped when no view model is set. The
     * checkbox field is read only when the listener fires, by which time the constructor has
     * assigned it.
     */
    private InverseBindingListener checkboxCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkboxTermscondition.isChecked();
            AgreementViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull=viewModel!=null;
            if (viewModelJavaLangObjectNull) {
                viewModel.setCheckClick(checked);
            }
        }
    };
    public final CheckBox checkboxTermscondition;
    /**
     * Pending-update mask. 0x1 means the view model was replaced or all its fields changed, 0x2
     * the presenter was replaced, 0x4, 0x8, 0x10 and 0x20 single view-model fields (ids 1, 5, 2
     * and 4), and 0x40 full invalidation. All bits start set, and the constructor's invalidateAll
     * narrows them to 0x40.
     */
    private long mDirtyFlags = -1L;
    /**
     * mCallback2 and mCallback1 forward clicks to _internalCallbackOnClick with source ids 2 and
     * 1. executeBindings attaches them to the PAB and termination buttons.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public ActivityAgreementBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, used as local field 0 for the view model.
        super(bindingComponent, root, 1);
        // Collects the root and its descendants into a 12-slot array, indexed by binding tags for
        // slots 0 to 4 and by sViewsWithIds for the rest.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        addressLookingUp = (ContentLoadingProgressBar) bindings[4];
        addressLookingUp.setTag(null);
        agreementScrollView = (ScrollView) bindings[6];
        buttonPabAccept = (Button) bindings[3];
        buttonPabAccept.setTag(null);
        buttonTerminationAccept = (Button) bindings[2];
        buttonTerminationAccept.setTag(null);
        checkboxTermscondition = (CheckBox) bindings[1];
        checkboxTermscondition.setTag(null);
        containerAgreement = (RelativeLayout) bindings[7];
        imageLogo = (ImageView) bindings[8];
        layoutButton = (RelativeLayout) bindings[11];
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        toolbar = (Toolbar) bindings[5];
        viewSeparator = (View) bindings[9];
        webviewAgreement = (WebView) bindings[10];
        setRootTag(root);
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first binding pass. Only invalidateAll sets 0x40, so the listeners are
        // attached on the pass that follows it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them. 0x40 alone is enough because every test
            // in executeBindings includes that bit.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Ids 3 and 6 select the presenter and the view model. Any other id returns false to report it
     * was not handled, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setPresenter((com.obvaria.goboxdriver.login.presenter.AgreementPresenter) variable);
                break;
            case 6:
                setViewModel((com.obvaria.goboxdriver.login.view.AgreementViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(AgreementPresenter Presenter) {
        mPresenter = Presenter;
        synchronized (this) {
            // Bit 0x2 is outside the 0x7d mask in executeBindings, so a new presenter updates no
            // views. The presenter is read only when a button is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public AgreementPresenter getPresenter() {
        return mPresenter;
    }

    public void setViewModel(AgreementViewModel ViewModel) {
        // Moves the change observer to the new view model as local field 0, so its property
        // changes arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public AgreementViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only local field 0, the view model, is observed, and returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.obvaria.goboxdriver.login.view.AgreementViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a view-model field id into a dirty bit, and ids other than 0, 1, 2, 4 and 5 are
     * ignored. The checkbox text and checked state depend only on 0x1 and 0x40, so they refresh
     * only on field 0, a new view model or full invalidation.
     */
    private boolean onChangeViewModel(AgreementViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 2: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 5: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving while views update set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Spanned viewModelTermsconditionmessage = null;
        boolean viewModelButtonState = false;
        int viewModelProgressbarVisibility = 0;
        boolean viewModelCheckClick = false;
        int viewModelPabButtonVisibility = 0;
        int viewModelTerminationButtonVisibility = 0;
        com.obvaria.goboxdriver.login.presenter.AgreementPresenter presenter = mPresenter;
        com.obvaria.goboxdriver.login.view.AgreementViewModel viewModel = mViewModel;

        // 0x7d is every bit except the presenter's 0x2. For example, a change to field 4 gives
        // 0x20, and only the 0x61 test passes, so only the progress bar visibility is read and
        // applied. A null view model leaves the defaults: null text, false, and visibility 0,
        // which Android treats as VISIBLE.
        if ((dirtyFlags & 0x7dL) != 0) {

            if ((dirtyFlags & 0x41L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.termsconditionmessage()
                        viewModelTermsconditionmessage = viewModel.termsconditionmessage();
                        // read viewModel.isCheckClick()
                        viewModelCheckClick = viewModel.isCheckClick();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isButtonState()
                        viewModelButtonState = viewModel.isButtonState();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getProgressbarVisibility()
                        viewModelProgressbarVisibility = viewModel.getProgressbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPabButtonVisibility()
                        viewModelPabButtonVisibility = viewModel.getPabButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTerminationButtonVisibility()
                        viewModelTerminationButtonVisibility = viewModel.getTerminationButtonVisibility();
                    }
            }
        }
        // The checkbox gets no plain change listener, only the inverse listener that feeds the
        // view model.
        if ((dirtyFlags & 0x40L) != 0) {

            this.buttonPabAccept.setOnClickListener(mCallback2);
            this.buttonTerminationAccept.setOnClickListener(mCallback1);
            CompoundButtonBindingAdapter.setListeners(this.checkboxTermscondition, (CompoundButton.OnCheckedChangeListener)null, checkboxCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.buttonPabAccept.setVisibility(viewModelPabButtonVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.buttonTerminationAccept.setVisibility(viewModelTerminationButtonVisibility);
        }
        // Both accept buttons share one enabled state.
        if ((dirtyFlags & 0x45L) != 0) {

            this.buttonPabAccept.setEnabled(viewModelButtonState);
            this.buttonTerminationAccept.setEnabled(viewModelButtonState);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.addressLookingUp.setVisibility(viewModelProgressbarVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkboxTermscondition, viewModelCheckClick);
            TextViewBindingAdapter.setText(this.checkboxTermscondition, viewModelTermsconditionmessage);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        AgreementViewModel viewModel = mViewModel;
        // viewModel.getDriverId()
        Long viewModelDriverId = null;
        AgreementPresenter presenter = mPresenter;


        presenterJavaLangObjectNull = (presenter) != (null);
        // Source id 2 is the PAB button, which needs both presenter and view model and passes the
        // view model's driver id, possibly null. Source id 1 is the termination button and needs
        // only the presenter. With a null presenter or any other id the click does nothing.
        switch(sourceId) {
            case 2: {
                if (presenterJavaLangObjectNull) {
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelDriverId = viewModel.getDriverId();

                        presenter.onClickPabAccept(viewModelDriverId);
                    }
                }
                break;
            }
            case 1: {
                if (presenterJavaLangObjectNull) {
                    presenter.onClickTerminationAccept();
                }
                break;
            }
        }
    }
    /**
     * Variants without a DataBindingComponent use the default component, and those given a parent
     * inflate through DataBindingUtil.
     */
    public static ActivityAgreementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAgreementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityAgreementBinding)DataBindingUtil.<ActivityAgreementBinding>inflate(inflater, com.obvaria.goboxdriver.R.layout.activity_agreement, root, attachToRoot, bindingComponent);
    }
    public static ActivityAgreementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks and wraps the result through bind.
     */
    public static ActivityAgreementBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.obvaria.goboxdriver.R.layout.activity_agreement, null, false), bindingComponent);
    }
    public static ActivityAgreementBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAgreementBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, so a view from another layout
        // fails with an exception instead of being wrapped.
        if (!"layout/activity_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAgreementBinding(bindingComponent, view);
    }
}
