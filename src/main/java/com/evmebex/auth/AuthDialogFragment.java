/*
 * Shows a full-screen, transparent, undimmed dialog built from an AuthBean. The dialog shows the
 * body text, where the first occurrence of a fixed marker becomes a tappable link, and a
 * horizontal list of prizes. newInstance puts the bean into the arguments under "authbean", and
 * onViewCreated reads it back before wiring the views. The link and the ok button both pass
 * schema_url to the listener, if one is set, and then dismiss the dialog. The cancel button only
 * dismisses. The listener lives in a field set by setListener and is not kept in the arguments
 * bundle.
 */
package com.evmebex.auth;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.pay.R;

import app.common.image.loader.ImageLoader2;

public class AuthDialogFragment extends BasicDialogFragment implements View.OnClickListener {
    public TextView cancelButton;
    public TextView okButton;
    public TextView contentText;
    public RecyclerView recyclerView;
    public AuthGiftAdapter giftAdapter = null;
    public AuthBean authBean = null;
    public OnSchemaClickListener listener = null;

    public static AuthDialogFragment newInstance(AuthBean authBean) {
        AuthDialogFragment fragment = new AuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("authbean", authBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the first match from indexOf is made clickable. If the marker is absent, the text is
     * returned without a span. For example, with content "abc前往认证" the start is 3 and the end is 3
     * + 4 = 7, so only the last four characters get the span. content must be non-null.
     */
    public SpannableStringBuilder buildClickableContent(String content, String substring) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = content.indexOf(substring);
        if (start >= 0) {
            int end = start + substring.length();
            // Make the matched text a green, underlined link that opens the schema URL
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The callback needs both a listener and a bean, but the dialog closes on a
                    // tap either way.
                    if (listener != null) {
                        if (authBean != null) {
                            listener.onSchemaClick(authBean.getSchema_url());
                        }
                    }
                    dismissAllowingStateLoss();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The super call keeps the default link paint, and the two lines after it
                    // override the colour and force the underline.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#39BC88"));
                    ds.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void setListener(OnSchemaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return AuthDialogFragment.class.getSimpleName();
    }

    /**
     * Returns 0 because the layout is inflated directly in onCreateView.
     */
    @Override
    public int getResourceId() {
        return 0;
    }

    /**
     * Runs from onStart, because the dialog and its window exist only after creation. It sets the
     * window to fill the screen, clears the background to transparent and turns dimming off with
     * dimAmount 0.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, and their view ids choose the branch.
        if (v.getId() == R.id.auth_operate_cancle) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.auth_operate_ok) {
            // The ok button follows the same rules as the inline link: notify when possible, then
            // always dismiss.
            if (listener != null && authBean != null) {
                listener.onSchemaClick(authBean.getSchema_url());
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is built, which is why it happens in onCreate
        // and not later.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_auth_layout, container);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter so the RecyclerView drops its hold on the adapter and its bound
        // views when the fragment is destroyed.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Getting the bean back relies on AuthBean.CREATOR. With no arguments, authBean stays
            // null and the text and list are left unset.
            authBean = args.getParcelable("authbean");
        }
        cancelButton = view.findViewById(R.id.auth_operate_cancle);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        okButton = view.findViewById(R.id.auth_operate_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        contentText = view.findViewById(R.id.auth_content);
        if (contentText != null) {
            if (authBean != null) {
                // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod, so
                // this must accompany the spanned text.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setText(buildClickableContent(authBean.getContent(), "前往认证"));
            }
        }
        recyclerView = view.findViewById(R.id.auth_recycler);
        // The list is shown whenever the prize list is non-null, even if it is empty. Only a null
        // bean or null list hides it.
        if (authBean != null && authBean.getPrizes() != null) {
            giftAdapter = new AuthGiftAdapter();
            if (recyclerView != null) {
                recyclerView.setLayoutManager( new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(giftAdapter);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // The data is handed over after the adapter is attached, so setNewData triggers the
            // first bind.
            giftAdapter.setNewData(authBean.getPrizes());
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each AuthPrizes to one dialog_auth_item row. For each of the three views, the view is
     * shown when both it and the item exist, and hidden when the item is missing.
     */
    public static class AuthGiftAdapter extends BaseQuickAdapter<AuthBean.AuthPrizes, BaseViewHolder> {

        public AuthGiftAdapter() {
            super(R.layout.dialog_auth_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, AuthBean.AuthPrizes item) {
            ImageView view = helper.getView(R.id.auth_item_icon);
            TextView name = helper.getView(R.id.auth_item_name);
            TextView date = helper.getView(R.id.auth_item_date);
            if (view != null && item != null) {
                view.setVisibility(View.VISIBLE);
                ImageLoader2.load(item.getIcon()).defaultOptions().build().into(view);
            } else {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            if (name != null && item != null) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.getName());
            } else {
                if (name != null) {
                    name.setVisibility(View.GONE);
                }
            }

            if (date != null && item != null) {
                date.setVisibility(View.VISIBLE);
                // String concatenation joins amount and unit with no separator, so "10" and "pts"
                // display as "10pts". A null part prints as "null".
                date.setText(item.getAmount() + item.getUnit());
            } else {
                if (date != null) {
                    date.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Implemented by the host to receive the bean's schema URL when the user accepts.
     */
    public interface OnSchemaClickListener {
        void onSchemaClick(String schemaUrl);
    }
}
