/*
 * Connects a MoreLiveRoomActivity instance to the views in a layout tree and routes taps on those
 * views to the activity's handler methods. The constructor looks up each view by resource id and
 * stores it in an activity field, casting it first where the field needs a specific widget type.
 * Wherever a handler is named, it also attaches a debounced click listener. Each clickable view is
 * also kept in a private field here, so unbind can later detach exactly those listeners. unbind
 * may run only once after construction; it clears the activity's view fields, drops the listeners,
 * and throws if the bindings were already cleared.
 */
package com.hm.live.ui.activity.found;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.TextViewNotLongClick;

/**
 * Implements ButterKnife's Unbinder so the owning code can release every view reference and click
 * listener through one unbind call.
 */
public class MoreLiveRoomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind checks it for null to detect a second
     * call.
     */
    private MoreLiveRoomActivity target;
    /**
     * These hold the clickable views only so unbind can remove their listeners. Several of them,
     * such as roomLayoutView or loginButtonView, have no matching activity field, so this object
     * holds the only reference to them.
     */
    private View ksItemView;
    private View dyItemView;
    private View otherItemView;
    private View ksCheckView;
    private View dyCheckView;
    private View otherCheckView;
    private View bottomImageView;
    private View createButtonView;
    private View setButtonView;
    private View helpTextView;
    private View editPhoneView;
    private View codeRoomView;
    private View imgCodeView;
    private View userPwdCheckView;
    private View scanButtonView;
    private View addrMoreButtonView;
    private View addrCancelButtonView;
    private View addrQrCodeButtonView;
    private View myAddrButtonView;
    private View roomLayoutView;
    private View editTitleView;
    private View loginButtonView;
    private View logoutButtonView;
    private View addrCodeButtonView;

    /**
     * The source tree must contain every id used below. findRequiredView throws
     * IllegalStateException naming the field or method from its description string if an id is
     * missing, so a layout without any one of these views fails here instead of later with a
     * NullPointerException.
     */
    @UiThread
    public MoreLiveRoomActivity_ViewBinding(final MoreLiveRoomActivity target, View source) {
        this.target = target;

        // This single local is reused for every view that needs both an activity field and a
        // listener, so it is reassigned before each such block.
        View view;
        // The description string appears only in the exception message; it names the activity
        // field and handler that depend on this id.
        view = Utils.findRequiredView(source, R.id.item_ks, "field 'ksItem' and method 'clickKSItem'");
        target.ksItem = view;
        // The same view goes into the activity field and into ksItemView, so clearing the activity
        // field in unbind does not stop unbind from removing this listener.
        ksItemView = view;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still pending, so a fast double tap runs clickKSItem once. The anonymous class captures
        // the constructor's final target parameter, not the field, which is why unbind must detach
        // the listener for taps to stop.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickKSItem();
            }
        });
        // Bound for display only, with no listener, so it needs no entry among the private
        // listener fields.
        target.ksItemDivide = Utils.findRequiredView(source, R.id.item_ks_divide, "field 'ksItemDivide'");
        target.ksTabLine = Utils.findRequiredView(source, R.id.line_ks, "field 'ksTabLine'");
        view = Utils.findRequiredView(source, R.id.item_dy, "field 'dyItem' and method 'clickDYItem'");
        target.dyItem = view;
        dyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDYItem();
            }
        });
        target.dyItemDivide = Utils.findRequiredView(source, R.id.item_dy_divide, "field 'dyItemDivide'");
        target.dyTabLine = Utils.findRequiredView(source, R.id.line_dy, "field 'dyTabLine'");
        view = Utils.findRequiredView(source, R.id.item_other, "field 'otherItem' and method 'clickOtherItem'");
        target.otherItem = view;
        otherItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOtherItem();
            }
        });
        target.otherTabLine = Utils.findRequiredView(source, R.id.line_other, "field 'otherTabLine'");
        // The check_* views follow the same pattern as the item_* views above, with each one
        // calling a different handler.
        view = Utils.findRequiredView(source, R.id.check_ks, "field 'ksCheck' and method 'checkKS'");
        target.ksCheck = view;
        ksCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkKS();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_dy, "field 'dyCheck' and method 'checkDY'");
        target.dyCheck = view;
        dyCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkDY();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_other, "field 'otherCheck' and method 'checkOther'");
        target.otherCheck = view;
        otherCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkOther();
            }
        });
        // These info layouts are plain View fields, so no cast is needed.
        target.ksInfoLayout = Utils.findRequiredView(source, R.id.layout_info_ks, "field 'ksInfoLayout'");
        target.dyInfoLayout = Utils.findRequiredView(source, R.id.layout_info_dy, "field 'dyInfoLayout'");
        target.otherInfoLayout = Utils.findRequiredView(source, R.id.layout_info_other, "field 'otherInfoLayout'");
        // The lookup is done first without a type, and the result is cast separately, because the
        // listener field keeps the plain View while the activity field needs the SimpleDraweeView
        // type.
        view = Utils.findRequiredView(source, R.id.dy_bottom_img, "field 'bottomSimpleDraweeView' and method 'clickBottomImage'");
        // castView throws IllegalStateException if the view at this id is not a SimpleDraweeView,
        // so a wrong widget type in the layout fails at bind time.
        target.bottomSimpleDraweeView = Utils.castView(view, R.id.dy_bottom_img, "field 'bottomSimpleDraweeView'", SimpleDraweeView.class);
        bottomImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomImage();
            }
        });
        target.bottomView = Utils.findRequiredView(source, R.id.dy_bottom_view, "field 'bottomView'");
        // findRequiredViewAsType combines the lookup and the cast for views that get a field but
        // no listener.
        target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.dy_bottom_title, "field 'bottomTitle'", TextView.class);
        target.bottomDesc = Utils.findRequiredViewAsType(source, R.id.dy_bottom_desc, "field 'bottomDesc'", TextView.class);
        target.layoutStream = Utils.findRequiredView(source, R.id.dy_layout_stream, "field 'layoutStream'");
        view = Utils.findRequiredView(source, R.id.dy_btn_create, "field 'btnCreate' and method 'create'");
        target.btnCreate = view;
        createButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.create();
            }
        });
        target.layoutCreate = Utils.findRequiredView(source, R.id.dy_layout_create, "field 'layoutCreate'");
        target.roomInfoLayout = Utils.findRequiredView(source, R.id.dy_info_room, "field 'roomInfoLayout'");
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.dy_text_title, "field 'textTitle'", TextView.class);
        target.textStatus = Utils.findRequiredViewAsType(source, R.id.dy_text_status, "field 'textStatus'", TextView.class);
        target.textStreamTime = Utils.findRequiredViewAsType(source, R.id.dy_text_stream_time, "field 'textStreamTime'", TextView.class);
        target.textBizTime = Utils.findRequiredViewAsType(source, R.id.dy_text_biz_time, "field 'textBizTime'", TextView.class);
        // The description differs from the field name: the field is setBtn, while taps call
        // live().
        view = Utils.findRequiredView(source, R.id.dy_btn_set, "field 'setBtn' and method 'live'");
        // setBtn needs the TextView type, while setButtonView keeps the same view as a plain View
        // for unbind.
        target.setBtn = Utils.castView(view, R.id.dy_btn_set, "field 'setBtn'", TextView.class);
        setButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.live();
            }
        });
        // textHelp receives the view and also carries the clickHelp listener.
        view = Utils.findRequiredView(source, R.id.dy_help_text, "field 'textHelp' and method 'clickHelp'");
        target.textHelp = view;
        helpTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHelp();
            }
        });
        target.textRoomId = Utils.findRequiredViewAsType(source, R.id.dy_text_room, "field 'textRoomId'", TextView.class);
        target.layoutPhone = Utils.findRequiredView(source, R.id.dy_layout_phone, "field 'layoutPhone'");
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.dy_text_phone, "field 'textPhone'", TextView.class);
        // The field and the handler share the name editPhone; one is a View field and the other is
        // a method on the activity.
        view = Utils.findRequiredView(source, R.id.dy_edit_phone, "field 'editPhone' and method 'editPhone'");
        target.editPhone = view;
        editPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPhone();
            }
        });
        // Taps on the room code view go to clickCode, while the separate image view bound below
        // goes to clickImgCode.
        view = Utils.findRequiredView(source, R.id.dy_code_room, "field 'codeRoom' and method 'clickCode'");
        target.codeRoom = view;
        codeRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCode();
            }
        });
        target.tagRoom = Utils.findRequiredViewAsType(source, R.id.dy_tag_room, "field 'tagRoom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dy_img_code, "field 'imgCode' and method 'clickImgCode'");
        target.imgCode = view;
        imgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImgCode();
            }
        });
        // From here down to mUserPwdEditText, views are bound with no listeners; their state, such
        // as checkbox values and edit text contents, is read by the activity itself.
        target.mProtocolLayout = Utils.findRequiredView(source, R.id.dy_user_protocol_lyt, "field 'mProtocolLayout'");
        target.mProtocolCheck = Utils.findRequiredViewAsType(source, R.id.dy_user_protocol_check, "field 'mProtocolCheck'", CheckBox.class);
        target.mUserProtocolText = Utils.findRequiredViewAsType(source, R.id.dy_user_protocol_text, "field 'mUserProtocolText'", TextView.class);
        // The ks_* ids bind the title editor, cover image, login and live layouts and the
        // shop-live checkbox, all without handlers.
        target.mKSEditText = Utils.findRequiredViewAsType(source, R.id.ks_title_edit, "field 'mKSEditText'", EditText.class);
        target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.ks_cover_image, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
        target.mLoginLayout = Utils.findRequiredView(source, R.id.ks_login_layout, "field 'mLoginLayout'");
        target.mLiveLayout = Utils.findRequiredView(source, R.id.ks_live_layout, "field 'mLiveLayout'");
        target.mShopLiveCheckBox = Utils.findRequiredViewAsType(source, R.id.ks_shop_live_check, "field 'mShopLiveCheckBox'", CheckBox.class);
        target.mShopLiveTextView = Utils.findRequiredViewAsType(source, R.id.ks_shop_live_desc, "field 'mShopLiveTextView'", TextView.class);
        // The other_* ids bind the address editor and the user name and password inputs, along
        // with the checkbox that goes with them.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.other_addr_edit, "field 'mEditText'", EditText.class);
        target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.other_user_check, "field 'mUserCheckBox'", CheckBox.class);
        target.mUserLyt = Utils.findRequiredView(source, R.id.other_user_lyt, "field 'mUserLyt'");
        target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.other_user_name_edit, "field 'mUserNameEditText'", EditText.class);
        target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.other_user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
        // Same two-step pattern as the bottom image: the activity field gets an ImageView, while
        // userPwdCheckView keeps the plain View for unbind.
        view = Utils.findRequiredView(source, R.id.other_user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
        target.mUserPwdCheck = Utils.castView(view, R.id.other_user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
        userPwdCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkUserPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.other_scan_btn, "field 'mScanBtn' and method 'clickScan'");
        target.mScanBtn = view;
        scanButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickScan();
            }
        });
        // The field type here is the app's own TextViewNotLongClick widget, so the layout must
        // declare that exact class at this id or the cast fails.
        target.mExampleText = Utils.findRequiredViewAsType(source, R.id.other_addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
        // The address more, cancel, QR code and my-address views each get both an activity field
        // and a debounced handler.
        view = Utils.findRequiredView(source, R.id.other_addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
        target.mAddrMoreBtn = view;
        addrMoreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddrMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.other_addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
        target.mAddrCancelBtn = view;
        addrCancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelAddr();
            }
        });
        view = Utils.findRequiredView(source, R.id.other_addr_qrcode_btn, "field 'mAddrQrCodeBtn' and method 'clickQrCode'");
        target.mAddrQrCodeBtn = view;
        addrQrCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQrCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.other_myaddr, "field 'myaddrBtn' and method 'clickMyAddr'");
        target.myaddrBtn = view;
        myAddrButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMyAddr();
            }
        });
        // From here on, views carry only a handler and get no activity field; the lookup still
        // throws if the id is absent, because the listener must be attached.
        view = Utils.findRequiredView(source, R.id.dy_layout_room, "method 'clickRoom'");
        roomLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRoom();
            }
        });
        // The title edit view is reachable only through editTitleView, so unbind is the only place
        // that releases it.
        view = Utils.findRequiredView(source, R.id.dy_edit_title, "method 'editTitle'");
        editTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editTitle();
            }
        });
        // Login and logout views bind to clickLogin and logoutKS with no activity fields.
        view = Utils.findRequiredView(source, R.id.ks_login_btn, "method 'clickLogin'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.ks_loginout_btn, "method 'logoutKS'");
        logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logoutKS();
            }
        });
        // Last binding; after this, all the private listener fields are set, which unbind relies
        // on when it calls setOnClickListener on each without a null check.
        view = Utils.findRequiredView(source, R.id.other_addr_code_btn, "method 'clickAddrCodeBtn'");
        addrCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddrCodeBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the activity's fields are cleared
        // through the local.
        MoreLiveRoomActivity target = this.target;
        // The field is nulled just below, so a second call to unbind lands here and throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field first marks the bindings as cleared even if a later step throws.
        this.target = null;

        // Clears every activity field the constructor assigned, so the activity no longer holds
        // the views. Views bound only for a listener have no field here.
        target.ksItem = null;
        target.ksItemDivide = null;
        target.ksTabLine = null;
        target.dyItem = null;
        target.dyItemDivide = null;
        target.dyTabLine = null;
        target.otherItem = null;
        target.otherTabLine = null;

        // Grouped the same way as the constructor: check views, info layouts, then the remaining
        // bottom, room, protocol and address fields.
        target.ksCheck = null;
        target.dyCheck = null;
        target.otherCheck = null;

        target.ksInfoLayout = null;
        target.dyInfoLayout = null;
        target.otherInfoLayout = null;

        target.bottomSimpleDraweeView = null;
        target.bottomView = null;
        target.bottomTitle = null;
        target.bottomDesc = null;
        target.layoutStream = null;
        target.btnCreate = null;
        target.layoutCreate = null;
        target.roomInfoLayout = null;
        target.textTitle = null;
        target.textStatus = null;
        target.textStreamTime = null;
        target.textBizTime = null;
        target.setBtn = null;
        target.textHelp = null;
        target.textRoomId = null;
        target.layoutPhone = null;
        target.textPhone = null;
        target.editPhone = null;
        target.codeRoom = null;
        target.tagRoom = null;
        target.imgCode = null;
        target.mProtocolLayout = null;
        target.mProtocolCheck = null;
        target.mUserProtocolText = null;
        target.mKSEditText = null;
        target.mSimpleDraweeView = null;
        target.mLoginLayout = null;
        target.mLiveLayout = null;
        target.mShopLiveCheckBox = null;
        target.mShopLiveTextView = null;
        // The address and user credential inputs are released along with the rest; their current
        // contents are not saved here.
        target.mEditText = null;
        target.mUserCheckBox = null;
        target.mUserLyt = null;
        target.mUserNameEditText = null;
        target.mUserPwdEditText = null;
        target.mUserPwdCheck = null;
        target.mScanBtn = null;
        target.mExampleText = null;
        target.mAddrMoreBtn = null;
        target.mAddrCancelBtn = null;
        target.mAddrQrCodeBtn = null;
        target.myaddrBtn = null;

        // Each listener is removed before its reference is dropped. The listeners capture the
        // activity directly, so a view that outlives unbind could otherwise still call into it.
        ksItemView.setOnClickListener(null);
        ksItemView = null;
        dyItemView.setOnClickListener(null);
        dyItemView = null;
        otherItemView.setOnClickListener(null);
        otherItemView = null;
        ksCheckView.setOnClickListener(null);
        ksCheckView = null;
        dyCheckView.setOnClickListener(null);
        dyCheckView = null;
        otherCheckView.setOnClickListener(null);
        otherCheckView = null;
        bottomImageView.setOnClickListener(null);
        bottomImageView = null;
        createButtonView.setOnClickListener(null);
        createButtonView = null;
        setButtonView.setOnClickListener(null);
        setButtonView = null;
        helpTextView.setOnClickListener(null);
        helpTextView = null;
        editPhoneView.setOnClickListener(null);
        editPhoneView = null;
        codeRoomView.setOnClickListener(null);
        codeRoomView = null;
        imgCodeView.setOnClickListener(null);
        imgCodeView = null;
        userPwdCheckView.setOnClickListener(null);
        userPwdCheckView = null;
        scanButtonView.setOnClickListener(null);
        scanButtonView = null;
        addrMoreButtonView.setOnClickListener(null);
        addrMoreButtonView = null;
        addrCancelButtonView.setOnClickListener(null);
        addrCancelButtonView = null;
        addrQrCodeButtonView.setOnClickListener(null);
        addrQrCodeButtonView = null;
        myAddrButtonView.setOnClickListener(null);
        myAddrButtonView = null;
        // The listener-only views are released the same way, and this is the only reference this
        // code keeps to them.
        roomLayoutView.setOnClickListener(null);
        roomLayoutView = null;
        editTitleView.setOnClickListener(null);
        editTitleView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;
        // After this line, every field of this object is null, and the object cannot be bound
        // again.
        addrCodeButtonView.setOnClickListener(null);
        addrCodeButtonView = null;
    }
}
