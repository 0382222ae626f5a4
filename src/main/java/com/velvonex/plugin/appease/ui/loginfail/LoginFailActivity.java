/*
 * Shows two buttons, contact and close. findId resolves their ids by name, keeps the ids and sets
 * this activity as the click listener for both. onClick picks the action by comparing the clicked
 * view's id.
 */
package com.velvonex.plugin.appease.ui.loginfail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.plugin.appease.ui.base.BaseActivity;
import com.velvonex.plugin.appease.ui.forget.ContactCustomerActivity;

/**
 * Shown after repeated login failures. It leads to the customer-service screen, whose close
 * button brings this screen back, so this one finishes when it opens it.
 */
public class LoginFailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields because onClick needs them to tell the two buttons apart.
     */
    private int mBtnContactId;
    private int mBtnCloseId;

    @Override
    protected int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_appease_login_fail");
    }

    @Override
    protected void findId() {
        mBtnContactId = ResourceUtils.getId(this, "btn_contact_customer");
        mBtnCloseId = ResourceUtils.getId(this, "btn_login_fail_close");

        Button mBtnContact = this.findViewById(mBtnContactId);
        Button mBtnClose = this.findViewById(mBtnCloseId);

        mBtnContact.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    /**
     * Empty because the buttons are already wired in findId.
     */
    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnContactId) {
            startActivity(new Intent(this, ContactCustomerActivity.class));
            // Finishing right after starting the next screen keeps this one out of the back stack.
            finish();
        } else if (v.getId() == mBtnCloseId) {
            finish();
        }
    }
}
