/*
 * Lets the user edit their profile: nickname, gender, birthday, signature, location, phone
 * binding, head image and a wall of up to 8 pictures. initViews loads the stored UserInfoBean,
 * removes wall entries containing "u_head", puts it into modifyState and calls fillViews to draw
 * every row. Each row opens an editor through startActivityForResult; onActivityResult writes the
 * returned value into modifyState.userInfo and sends one field key to the presenter, which answers
 * through onFieldSaved with the same key. Keys are "2" name, "3" gender, "4" birthday, "5"
 * location, "6" signature and "1" pictures. The head image and picture wall are only sent by
 * saveProfile, which uploads pictures first and then the head image.
 */
package com.evmebex.android.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.common.SetGenderActivity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.me.view.InfoProgressView;
import com.evmebex.android.me.view.KeyImageValueView;
import com.evmebex.android.me.view.KeyValueView;
import com.evmebex.android.me.view.PicAddView;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.relogins.activity.UpdataPassWordActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.evmebex.widgets.TitleBarWhite;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import j.f.a.b;
import app.common.image.ImageManager;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.user.UserSession;
import app.main.user.profile.contract.ProfileModifyPresenter;
import app.main.user.profile.contract.ProfileModifyView;
import app.main.user.profile.model.ProfileModifyState;
import app.main.user.profile.presenter.ProfileModifyPresenterImpl;
import core.app.common.account.LoginEntityStore;
import app.media.browser.ImageBrowser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the presenter's view; presenter callbacks may arrive off the UI thread, so
 * showError, showLoading and dismissLoading post their work through runOnUiThread.
 */
public class ReProfileModifyActivity extends BaseMvpActivity<ProfileModifyView, ProfileModifyPresenter> implements ProfileModifyView, View.OnClickListener {

    public TitleBarWhite titleBar;
    public InfoProgressView progressBar;
    public PicAddView picAddView;
    public KeyValueView nameView;
    public KeyValueView genderView;
    public KeyValueView birthdayView;
    public KeyValueView signatureView;
    public KeyValueView positionView;
    public KeyValueView phoneView;
    public KeyImageValueView avatarView;
    public TextView saveButton;

    /**
     * Set only after builder.show() returns in showExitDialog; the two button listeners read it
     * when clicked, by which time it is assigned.
     */
    public CommonDialog dialog;
    /**
     * Holds the working copy of the user info plus change tracking; every editor result writes
     * here before the presenter is called, and hasUnsavedChanges and saveProfile read it back.
     */
    public final ProfileModifyState modifyState = new ProfileModifyState();
    /**
     * Built lazily on the first showBirthdayPicker call and reused afterwards; onDestroy calls g()
     * on it and drops it.
     */
    public b pickerView;

    /**
     * Unlike setSignatureText, this also writes the name back into modifyState.userInfo, so the
     * state matches what the presenter returned; a null name or unbound view leaves both
     * untouched.
     */
    public final void setUsernameText(String username) {
        if (nameView != null && username != null) {
            modifyState.userInfo.setUsername(username);
            nameView.setText(valueOrDefault(username));
        }
    }

    /**
     * Only updates the row text; the signature in modifyState was already set by onActivityResult
     * before the save request.
     */
    public final void setSignatureText(String signature) {
        if (signature != null) {
            signatureView.setText(valueOrDefault(signature));
        }
    }

    /**
     * Calls trim on the argument, so it must not be null; fillViews passes it through
     * valueOrDefault first. Returns false on both paths, and applyPosition stores that result
     * through setPosSec.
     */
    public final boolean setPositionText(String posotion) {
        boolean isPlaceSec = false;
        // Whitespace-only input counts as empty, so "   " shows the placeholder a_2256 instead of
        // blanks.
        if (!TextUtils.isEmpty(posotion.trim())) {
            positionView.setText(posotion);
        } else {
            positionView.setText(ResUtil.getString(R.string.a_2256));
        }
        return isPlaceSec;
    }

    /**
     * Used both when the picker callback fires and when the presenter confirms key "4", so the row
     * and progress bar are refreshed twice for one change.
     */
    public final void setBirthdayText(String birthday) {
        birthdayView.setText(birthday);
        updateProgress();
    }

    /**
     * Maps 1 to a_0061, 2 to a_0062 and anything else, including 0 or -1, to the placeholder
     * a_2256; openGenderSelector reverses this mapping from the displayed text.
     */
    public final void setGenderText(int gender) {
        if (genderView != null) {
            switch (gender) {
                case 1:
                    genderView.setText(getResources().getString(R.string.a_0061));
                    break;
                case 2:
                    genderView.setText(getResources().getString(R.string.a_0062));
                    break;
                default:
                    genderView.setText(getResources().getString(R.string.a_2256));
                    break;
            }
        }
    }

    /**
     * Passes the current signature with the placeholder stripped, a 20 character limit and type 2;
     * the edited text comes back under "return_text" for request 5.
     */
    public final void openSignatureEditor() {
        String text = "";
        if (signatureView.getText() != null) {
            text = textOrEmpty(signatureView.getText().toString());
        }
        Intent intent = new Intent(this, ProfileModifySingleTextActivity.class);
        intent.putExtra("max_len", 20);
        intent.putExtra("curr_text", text);
        intent.putExtra("set_title", ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0425));
        intent.putExtra("back_tip", true);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 5);
    }

    /**
     * Converts the placeholder text back to "", so an editor opened on an empty field starts blank
     * rather than with the placeholder as its current text; any other value, including null, is
     * returned as is.
     */
    public final String textOrEmpty(String value) {
        if (ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2256).equals(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Same editor as the signature, but with a 10 character limit, type 1 and request 2, whose
     * result is saved as key "2".
     */
    public final void openNameEditor() {
        String currentName = "";
        if (nameView.getText() != null) {
            currentName = textOrEmpty(nameView.getText().toString());
        }
        Intent intent = new Intent(this, ProfileModifySingleTextActivity.class);
        intent.putExtra("max_len", 10);
        intent.putExtra("curr_text", currentName);
        intent.putExtra("set_title", ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0423));
        intent.putExtra("back_tip", true);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Recovers the gender from the displayed text: a_0061 gives 1, a_0062 gives 2, anything else
     * (the placeholder or a null text) leaves -1, which SetGenderActivity receives as
     * "set_gender".
     */
    public final void openGenderSelector() {
        int tempGender = -1;
        if (genderView.getText() != null) {
            String gender = genderView.getText().toString();
            if (gender.equals(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0061))) {
                tempGender = 1;
            } else if (gender.equals(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0062))) {
                tempGender = 2;
            }
        }
        Intent intent = new Intent(this, SetGenderActivity.class);
        intent.putExtra("set_gender", tempGender);
        startActivityForResult(intent, 4);
    }

    /**
     * The chosen area comes back as "area_name" under request 9 and is saved as key "5".
     */
    public final void openProvincePicker() {
        Intent intent = new Intent(this, ProvinceActivity.class);
        startActivityForResult(intent, 9);
    }

    /**
     * 调用照片选择页面
     */
    public final void openGallery4() {
        // Picks a single image with a 1:1 crop; handleAvatarResult handles request 1 and prefers
        // the cropped path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)// 单选
                .isGif(true)
                .enableCrop(true)
                .freeStyleCropEnabled(true)
                .isDragFrame(false)
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .rotateEnabled(false)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .forResult(1);// 结果回调onActivityResult code
    }


    /**
     * Only opens the binding screen when userInfo has no phone; once a phone exists the row click
     * does nothing. handlePhoneResult refreshes the row on request 8.
     */
    public final void openPhoneBinding() {
        String phone = modifyState.userInfo.getPhone();
        if(TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(getContext(), UpdataPassWordActivity.class);
            intent.putExtra("mFrom_where", 5);
            startActivityForResult(intent, 8);
        }
    }
    /**
     * 读取用户信息后更新View
     */
    public final void fillViews() {
        // Nothing is drawn until user info with an id has been loaded; the empty UserInfoBean from
        // getDefault has no id set by this code, so it stops here.
        if (modifyState.userInfo.getUserId() == null) return;

        String birthday = modifyState.userInfo.getBirthday2();
        String birthdayStr = valueOrDefault(birthday);
        birthdayView.setText(birthdayStr);
        int gender = modifyState.userInfo.getGender();
        setGenderText(gender);
        // The red dot on the gender row is hidden only for the two known gender constants; any
        // other value keeps it visible. onFieldSaved repeats this rule for key "3".
        if(gender == UserInfoBean.USER_SEX_BOY ||gender == UserInfoBean.USER_SEX_GIRL){
            genderView.setRedDotLabelViewVisiable(View.GONE);
        }else {
            genderView.setRedDotLabelViewVisiable(View.VISIBLE);
        }
        setPositionText(valueOrDefault(modifyState.userInfo.getPosition()));
        String signature = modifyState.userInfo.getSignature();
        String signatureStr = valueOrDefault(signature);
        signatureView.setText(signatureStr);

        String username = modifyState.userInfo.getUsername();
        String usernameStr = valueOrDefault(username);
        nameView.setText(usernameStr);
        // The row shows getUnique_phone formatted by getSecFomatPhone, while openPhoneBinding
        // checks getPhone, so the two checks read different fields.
        String phone = valueOrDefault(StringUtils.getSecFomatPhone(modifyState.userInfo.getUnique_phone()));
        // A phone counts as bound when the formatted value differs from the placeholder; for an
        // empty phone valueOrDefault returns the placeholder, isBindingPhone is false and
        // showIndex(true) is called.
        boolean isBindingPhone = !ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2256).equals(phone);
        phoneView.showIndex(!isBindingPhone);
        phoneView.setText(phone);
        // The avatar list is recorded as the original set in modifyState before being copied into
        // picturePaths, so later edits to the wall can be compared against it; a null list clears
        // picturePaths.
        List<String> paths = modifyState.userInfo.getAvatars();
        if(paths !=null){
            modifyState.avatarCount = paths.size();
            modifyState.setOriginalAvatars(paths);
            setPicturePaths(paths);
        }else{
            setPicturePaths(null);
        }
        modifyState.markLoaded();
        // The head image loads from modifyState.headPath with the per-user default resource as
        // placeholder while loading.
        ImageRequestBuilder requestBuilder = ImageLoader2.load(modifyState.headPath).build();
        requestBuilder.setPlaceholder(ImageManager.getInstance().getDefaultResId(modifyState.userInfo.getUserId()));
        requestBuilder.getRequest().into(avatarView.getImageView());//加载图片
        //加载图片墙
        picAddView.clear().addDatas(picturePaths).notifyDataSetChange();
        updateProgress();
    }

    /**
     * Empty or null values become the placeholder a_2256; textOrEmpty and the phone check in
     * fillViews depend on this exact string to detect "no value".
     */
    public final String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2256) : value;
    }

    /**
     * The percentage comes from modifyState.getProgress; the second argument is passed as true on
     * every call.
     */
    public final void updateProgress() {
        progressBar.setProgress(modifyState.getProgress(), true);
    }

    /**
     * A cropped result uses getCutPath, an uncropped one getPath. If the selection is empty,
     * headPath keeps its earlier value and that path is the one checked below.
     */
    public void handleAvatarResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                if (localMedia.isCut()) {
                    modifyState.headPath = localMedia.getCutPath();
                } else {
                    modifyState.headPath = localMedia.getPath();
                }
            }
            File file = null;
            if (!StringUtils.isEmpty(modifyState.headPath)) {
                file = new File(modifyState.headPath);
            }
            // Only a path that exists on disk marks the head as changed and is previewed;
            // otherwise the a_0044 error is shown and headPath stays as set, so saveProfile may
            // still send it.
            if (file != null && file.exists()) {
                modifyState.setHeadChanged(true);
                int resId = ImageManager.getInstance().getDefaultResId(modifyState.userInfo.getUserId());
                ImageRequestBuilder requestBuilder = ImageLoader2.loadFile(file).build();
                requestBuilder.setPlaceholder(resId);
                requestBuilder.getRequest().into(avatarView.getImageView());
            } else {
                showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0044));
            }
        }
    }

    /**
     * Request 7 returns the browser's remaining images under "multi_images"; the result replaces
     * picturePaths completely and the wall is rebuilt from it, so deletions made in the browser
     * take effect. A null list leaves the wall unchanged.
     */
    public final void handleMultiImagesResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("multi_images");
            if (result != null) {
                setPicturePaths(result);
                picturePaths.clear();
                picturePaths.addAll(result);
                //加载图片墙
                picAddView.clear().addDatas(picturePaths).notifyDataSetChange();
            }
        }
    }

    /**
     * Only the cropped path is read here, because the wall picker always enables cropping; a
     * missing crop path shows a_0371.
     */
    public final void handlePickResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String headPath = "";
            if (selectList != null && selectList.size() > 0) {
                headPath = selectList.get(0).getCutPath();
            }
            if (!StringUtils.isEmpty(headPath)) {
                File file = new File(headPath);
                if (file.exists()) {
                    // The new file is added to tempPaths as well as the wall, so deleteTempFiles
                    // removes it from disk in onDestroy. A cropped path whose file is missing is
                    // dropped silently, with no error shown.
                    modifyState.setPicturesChanged(true);
                    tempPaths.add(headPath);
                    picturePaths.add(headPath);
                    picAddView.addData(headPath).notifyDataSetChange();
                }
            } else {
                showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0371));
            }
        }
    }

    /**
     * Replaces the contents of picturePaths rather than the list itself, because the static
     * accessor and the picture click handler hold on to this same instance.
     */
    public final void setPicturePaths(List<String> paths) {
        picturePaths.clear();
        if (paths != null) {
            picturePaths.addAll(paths);
        }
    }

    /**
     * Reads the phone from UserSession after binding, not from the result intent; an empty session
     * phone leaves the row as it was.
     */
    public final void handlePhoneResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String mPhone = UserSession.getPhone();
            if (!TextUtils.isEmpty(mPhone)) {
                mPhone = StringUtils.getSecFomatPhone(mPhone);
                phoneView.setText(mPhone);
            }
        }
    }

    /**
     * 展示选择器
     * @param date 出生日期，yyyy-MM-dd的格式
     */
    public final void showBirthdayPicker(String date) {
        // A string in another format, such as "17/05/1990", throws ParseException and leaves
        // defaultCalendar at the current time, since it was assigned before parse was called;
        // "1990-05-17" moves it to that day.
        Calendar defaultCalendar = null;
        if (!StringUtils.isEmpty(date)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                defaultCalendar = Calendar.getInstance();
                Date defaultDate = dateFormat.parse(date);
                defaultCalendar.setTime(defaultDate);
            } catch (ParseException e) {
                // donothing
            }
        }
        // The builder runs only when no picker exists yet, so the date passed on later calls never
        // reaches it; the first picker, with its first default date, is reused.
        if (pickerView == null) {
            b.a builder = new b.a(this, new b.b_2() {
                @Override
                public void a(Date date, View v) {
                    // The chosen date is stored as "yyyy-MM-dd", shown at once and sent as key
                    // "4"; the presenter's confirmation in onFieldSaved sets the text again.
                    String birthday = formatBirthday(date);
                    modifyState.userInfo.setBirthday2(birthday);
                    setBirthdayText(birthday);
                    getPresenter().saveField("4", modifyState.userInfo);
                }
            });
            builder.j0(new boolean[] {true, true, true, false, false, false});
            builder.X(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0160));
            builder.g0(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0173));
            builder.Y(16);
            builder.d0(true);
            builder.f0(Color.parseColor("#00cca8"));
            builder.W(Color.parseColor("#00cca8"));
            builder.i0(Color.parseColor("#ffffff"));
            builder.V(Color.parseColor("#ffffff"));
            builder.a0(Color.parseColor("#f2f2f2"));
            builder.h0(Color.parseColor("#333333"));
            builder.c0(2.5f);
            builder.U(false);
            // The arguments are the current year minus 100 and the current year, so in a year Y
            // the values are Y-100 and Y.
            builder.e0(Calendar.getInstance().get(Calendar.YEAR) - 100, Calendar.getInstance().get(Calendar.YEAR));
            builder.Z(defaultCalendar == null ? Calendar.getInstance() : defaultCalendar);
            builder.b0(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0030), ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0031)
                    , ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0032), "", "", "");
            pickerView = builder.T();
        }
        pickerView.w();
    }

    /**
     * 格式化日期
     * @param date 用户选定的日期
     */
    public final String formatBirthday(Date date) {
        // A new SimpleDateFormat is created for each call; for a Date on 17 May 1990 the result is
        // "1990-05-17".
        String result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return result;
    }

    /**
     * Pictures are compared using the wall's own data list, while the other fields come from the
     * views bound in bindViewState.
     */
    public final boolean hasUnsavedChanges() {
        boolean hasNewPics = modifyState.isPicturesChanged(picAddView.getDatas());
        return modifyState.hasUnsavedFields() || hasNewPics;
    }

    /**
     * The positive button (a_0090) closes the screen and loses the changes; the negative button
     * (a_0089) runs saveProfile instead.
     */
    public final void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0059));
        builder.setContent(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0060));
        builder.setPositiveButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0090), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0089), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveProfile();
            }
        });
        dialog = builder.show();
    }

    /**
     * Only these five text rows are registered; head image, phone and picture wall changes are
     * tracked through separate flags and comparisons.
     */
    public final void bindViewState() {
        modifyState.bindView(nameView);
        modifyState.bindView(genderView);
        modifyState.bindView(birthdayView);
        modifyState.bindView(signatureView);
        modifyState.bindView(positionView);
    }

    /**
     * Paths of cropped files made for the picture wall; they exist only for this screen and are
     * deleted in onDestroy.
     */
    public final List<String> tempPaths = new ArrayList<>();
    /**
     * Wall image paths in display order; after a successful upload they are replaced by the
     * returned URLs. Its index also decides whether a wall click means add or view.
     */
    public final List<String> picturePaths = new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        // picturePaths is final and initialised at declaration, so this check always passes;
        // clearing it drops the paths before the temp files are deleted.
        if (picturePaths != null) {
            picturePaths.clear();
        }
        deleteTempFiles();
        if (pickerView != null) {
            pickerView.g();
            pickerView = null;
        }
    }

    /**
     * Each non-empty path is passed to FileUtils.deleteDir, then the list is cleared so a second
     * call does nothing.
     */
    public final void deleteTempFiles() {
        if (tempPaths != null && tempPaths.size() > 0) {
            for (int i = 0, size = tempPaths.size(); i < size; i++) {
                if (!StringUtils.isEmpty(tempPaths.get(i))) {
                    FileUtils.deleteDir(tempPaths.get(i));
                }
            }
            tempPaths.clear();
        }
    }

    /**
     * The area text is stored as the position, and the posSec flag is set from setPositionText's
     * return value, which is false.
     */
    public final void applyPosition(String province) {
        boolean isPosSec = setPositionText(province);
        modifyState.userInfo.setPosSec(isPosSec);
        modifyState.userInfo.setPosition(province);
    }

    /**
     * With nothing changed the screen finishes without setting RESULT_OK. When pictures changed,
     * only uploadAvatars runs here; the head image follows later from onFieldSaved key "1" if
     * hasPendingHead. Otherwise uploadHeadImage runs directly, and onProfileSaved finishes the
     * screen.
     */
    public final void saveProfile() {
        boolean picturesChanged = modifyState.isPicturesChanged(picAddView.getDatas());
        boolean hasUnSaveFiled = modifyState.hasUnsavedFields();
        if (hasUnSaveFiled || picturesChanged) {
            showLoading();
            if (picturesChanged) {
                getPresenter().uploadAvatars(picAddView.getDatas());
            } else {
                getPresenter().uploadHeadImage(modifyState.userInfo, modifyState.headPath);
            }
        } else {
            finish();
        }
    }


    @Override
    public void onAvatarsUploaded(List<String> urls) {
        picturePaths.clear();
        picturePaths.addAll(urls);
        modifyState.userInfo.setAvatars(picturePaths);
        getPresenter().saveUserInfo(2, "1", modifyState.userInfo);
    }

    @Override
    public void onFieldSaved(final UserInfoBean b, final String successFieldName) {
        // Each key matches the one sent with saveField or saveUserInfo; unknown keys skip the
        // switch and only set the result and dismiss loading.
        switch (successFieldName) {
            case "2":
                setUsernameText(b.getUsername());
                updateProgress();
                break;
            case "3":
                setGenderText(b.getGender());
                updateProgress();
                if(b.getGender() == UserInfoBean.USER_SEX_BOY ||b.getGender() == UserInfoBean.USER_SEX_GIRL){
                    genderView.setRedDotLabelViewVisiable(View.GONE);
                }else {
                    genderView.setRedDotLabelViewVisiable(View.VISIBLE);
                }
                // Other screens listen for the "USER_SEX_CHANGE" broadcast, sent only after the
                // server has confirmed the new gender.
                BroadcastCenter.getInstance().action("USER_SEX_CHANGE").broadcast();
                break;
            case "1":
                // After the picture upload, a pending head image starts its own upload and the
                // loading dialog stays up; otherwise the save is complete, a_0065 is shown and the
                // screen finishes with RESULT_OK.
                if(modifyState.hasPendingHead()){
                    getPresenter().uploadHeadImage(modifyState.userInfo, modifyState.headPath);
                } else {
                    dismissLoadingDialog();
                    showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0065));
                    finishWithResult();
                }
            break;
            case "4":
                setBirthdayText(b.getBirthday2());
                break;
            case "5":
                applyPosition(b.getPosition());
                updateProgress();
                break;
            case "6":
                setSignatureText(b.getSignature());
                updateProgress();
                break;
        }
        // Any confirmed field marks the screen as changed for the caller, even if the user later
        // backs out.
        setResult(RESULT_OK);
        dismissLoadingDialog();
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(final String errMsg) {
        // Posting to the UI thread lets presenter callbacks call this from any thread while the
        // toast is still shown from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getContext(), errMsg);
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(true);
            }
        });
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean isAlived() {
        // Tells the presenter the screen is still usable; it turns false as soon as finish has
        // been called.
        return !isFinishing();
    }

    @Override
    public void onRequestError(int code) {
        dismissLoadingDialog();
        showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0066));
    }

    @Override
    public void onProfileSaved() {
        dismissLoadingDialog();
        finishWithResult();
    }

    @Override
    public void onLoadEnd() {
        dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar's back icon reach here, so unsaved changes
        // always open the exit dialog first.
        if (hasUnsavedChanges()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes entries in place from the list it was given and returns that same list; a null or
     * empty list gives a new empty list. For ["x/u_head_1.jpg", "y/p.jpg"] the result is
     * ["y/p.jpg"].
     */
    public final List<String> filterPictures(List<String> pictureList) {
        if (pictureList != null && pictureList.size() > 0) {
            // 去掉包含 u_head 的图片
            Iterator<String> it = pictureList.iterator();
            while (it.hasNext()) {
                String picUrl = it.next();
                if (picUrl.indexOf("u_head") != -1) {
                    it.remove();
                }
            }
            return pictureList;
        }
        return new ArrayList<>();
    }
    @Override
    public ProfileModifyPresenter createPresenter() {
        return new ProfileModifyPresenterImpl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_re_profile_modify;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void initViews() {
        avatarView = findViewById(R.id.head_img);
        avatarView.setOnClickListener(this);
        titleBar = findViewById(R.id.title_bar);
        // The progress bar id comes from another module's R class, not from this module's R.
        progressBar = findViewById(com.evmebex.reactnative.R.id.progress_bar);
        picAddView = findViewById(R.id.pic_add_view);
        nameView = findViewById(R.id.nick_name);
        nameView.setOnClickListener(this);
        genderView = findViewById(R.id.sex);
        genderView.setOnClickListener(this);
        birthdayView = findViewById(R.id.birthday);
        birthdayView.setOnClickListener(this);
        signatureView = findViewById(R.id.signature);
        signatureView.setOnClickListener(this);
        positionView = findViewById(R.id.location);
        positionView.setOnClickListener(this);
        phoneView = findViewById(R.id.phone);
        phoneView.setOnClickListener(this);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        bindViewState();
        titleBar.setLeftImageVisiable(true);
        titleBar.setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2258));
        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                onBackPressed();
                return false;
            }
        });
        picAddView.setOnItemClick(new PicAddView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The add slot sits after the last picture: with 3 pictures, positions 0 to 2 open
                // the browser and position 3 opens the picker, provided adding is enabled.
                if (position == getPicturePathsFrom(ReProfileModifyActivity.this).size() && picAddView.isAddEnable()) {
                    // The wall is capped at 8 pictures; at 8 or more the toast joins a_2270, "8"
                    // and a_2271 instead of opening the picker.
                    if (getPicturePathsFrom(ReProfileModifyActivity.this).size() >= 8) {
                        ToastUtil.showToast(ReProfileModifyActivity.this, ReProfileModifyActivity.this.getString(R.string.a_2270) + "8" + ReProfileModifyActivity.this.getString(R.string.a_2271));
                    } else {
                        Context context = v.getContext();
                        if(context != null && context instanceof Activity) {
                            PictureSelector.create(ReProfileModifyActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(1)
                                    .enableCrop(true)
                                    .freeStyleCropEnabled(true)
                                    .isDragFrame(false)
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .rotateEnabled(false)
                                    .showCropGrid(false)
                                    .withAspectRatio(1, 1)
                                    .forResult(6);// 结果回调onActivityResult code
                        }
                    }
                } else {
                    ImageBrowser browser = ImageBrowser.create(ReProfileModifyActivity.this);
                    browser.setMode(0);
                    // The cast works because picturePaths is created as an ArrayList; the browser
                    // returns its remaining images under request 7.
                    browser.setImages((ArrayList<String>) getPicturePathsFrom(ReProfileModifyActivity.this), position);
                    browser.startForResult(7);
                }
            }
        });
        RxUtils.io(null, new RxUtils.RxSimpleTask<UserInfoBean>() {
            @Override
            public UserInfoBean doSth(Object... params) {
                // Reads the stored user info for the current session user; a missing record
                // becomes an empty UserInfoBean, which fillViews then ignores because it has no
                // user id.
                UserInfoBean info = LoginEntityStore.getUserInfo(UserSession.getUserId());
                return info == null ? getDefault() : info;
            }

            @Override
            public UserInfoBean getDefault() {
                return new UserInfoBean();
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                if (userInfoBean == null) return;
                //修改最新的用户信息
                List<String> pictures = filterPictures(userInfoBean.getAvatars());
                userInfoBean.setAvatars(pictures);
                getModifyStateFrom(ReProfileModifyActivity.this).setUserInfo(userInfoBean);
                fillViewsFrom(ReProfileModifyActivity.this);
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.nick_name) {
            openNameEditor();
        } else if (v.getId() == R.id.birthday) {
            showBirthdayPicker(modifyState.userInfo.getBirthday2());
        } else if (v.getId() == R.id.sex) {
            openGenderSelector();
        } else if (v.getId() == R.id.signature) {
            openSignatureEditor();
        } else if (v.getId() == R.id.location) {
            openProvincePicker();
        } else if (v.getId() == R.id.save_btn) {
            saveProfile();
        } else if (v.getId() == R.id.phone) {
            openPhoneBinding();
        } else if (v.getId() == R.id.head_img) {
            openGallery4();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // modifyState is final and initialised at declaration, so this return does not happen.
        if (modifyState == null) return;
        switch (requestCode) {
            case 1://相册
                handleAvatarResult(resultCode, data);
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Results with any code other than RESULT_OK are ignored; the editors'
                    // returned text is written into the state before submitField sends the
                    // matching key.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String usernameStr = bundle.getString("return_text");
                        final UserInfoBean userInfo = modifyState.userInfo;
                        if (userInfo == null) return;
                        userInfo.setUsername(usernameStr);
                        submitField("2");
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // A missing "return_gender" gives 0, which setGenderText shows as the
                        // placeholder.
                        int genderNum = bundle.getInt("return_gender", 0);
                        modifyState.userInfo.setGender(genderNum);
                        submitField("3");
                    }
                }
                break;
            case 9:
                // A null intent returns before the result code is checked, so cancelling the
                // province picker without data exits here.
                if (data == null) return;
                if (resultCode == RESULT_OK) {
                    String province = data.getStringExtra("area_name");
                    final UserInfoBean userInfo = modifyState.userInfo;
                    if (userInfo == null) return;
                    userInfo.setPosition(province);
                    submitField("5");
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String signatureStr = bundle.getString("return_text");
                    final UserInfoBean userInfo = modifyState.userInfo;
                    if (userInfo == null) return;
                    userInfo.setSignature(signatureStr);
                    submitField("6");
                }
                break;
            case 6:
                // Wall additions, browser edits and phone binding refresh the progress bar
                // whatever the result code, because updateProgress runs after each handler.
                handlePickResult(resultCode, data);
                updateProgress();
                break;
            case 7:
                handleMultiImagesResult(resultCode, data);
                updateProgress();
                break;
            case 8:
                handlePhoneResult(resultCode, data);
                updateProgress();
                break;
        }
    }

    /**
     * Sends the whole current user info with one field key; the presenter's reply comes back
     * through onFieldSaved with that key.
     */
    public final void submitField(String key) {
        getPresenter().saveField(key, modifyState.userInfo);
    }

    /**
     * The static accessors below forward to the instance members so that code outside the instance
     * methods, such as the anonymous classes in initViews, can reach them through an activity
     * reference.
     */
    public static void setBirthdayFromActivity(ReProfileModifyActivity activity, String birthday) {
        activity.setBirthdayText(birthday);
    }

    public static CommonDialog getDialogFrom(ReProfileModifyActivity activity) {
        return activity.dialog;
    }

    public static void saveProfileFrom(ReProfileModifyActivity activity) {
        activity.saveProfile();
    }

    public static List<String> getPicturePathsFrom(ReProfileModifyActivity activity) {
        return activity.picturePaths;
    }

    public static List<String> filterPicturesFrom(ReProfileModifyActivity activity, List<String> pictures) {
        return activity.filterPictures(pictures);
    }

    public static ProfileModifyState getModifyStateFrom(ReProfileModifyActivity activity) {
        return activity.modifyState;
    }

    public static void fillViewsFrom(ReProfileModifyActivity activity) {
        activity.fillViews();
    }

    public static String formatBirthdayFrom(ReProfileModifyActivity activity, Date date) {
        return activity.formatBirthday(date);
    }

}
