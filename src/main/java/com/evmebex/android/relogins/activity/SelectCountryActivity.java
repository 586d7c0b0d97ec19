/*
 * Lets the user pick a country code from a sorted list. initViews wires the list, the adapter over
 * the shared countryCodes list and the title bar, and then asks the presenter to load the data.
 * The presenter's showCountries callback refills that list in place, sorts it, refreshes the
 * adapter and wires the letter side bar, which scrolls to the first entry for a touched letter.
 * Tapping an entry with a non-empty code returns it as the "return_code" extra with RESULT_OK.
 */
package com.evmebex.android.relogins.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.relogins.entity.CountryCode;
import com.evmebex.oss.R;
import com.evmebex.widgets.SideBar;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.modules.common.login.adapter.CountryAdapter;
import app.modules.common.login.contract.SelectCountryPresenter;
import app.modules.common.login.contract.SelectCountryView;
import app.modules.common.login.presenter.SelectCountryPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectCountryActivity extends BaseMvpActivity<SelectCountryView, SelectCountryPresenter> implements SelectCountryView{
    public ListView     countryListView;
    public SideBar sideBar;
    /**
     * The adapter holds this same list instance, so showCountries mutates it with clear and addAll
     * rather than assigning a new list.
     */
    public ArrayList<CountryCode> countryCodes;
    public CountryAdapter countryAdapter;
    public CountryComparator comparator;
    public TitleBarWhite titleBar;
    @Override
    public int getResourceId() {
        return R.layout.activity_select_country;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }


    @Override
    public void initViews() {
        comparator = new CountryComparator();
        countryListView = findViewById(R.id.countryListView);
        sideBar = findViewById(R.id.sideBar);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getCountryCodes(SelectCountryActivity.this) != null && position <= getCountryCodes(SelectCountryActivity.this).size()
                    && position >= 0) {
                    CountryCode code = (CountryCode) getCountryCodes(SelectCountryActivity.this).get(position);
                    // Entries without a code leave the screen open, and the list tracking call
                    // runs for every tap.
                    if(code != null && !StringUtils.isEmpty(code.getCode())){
                        Intent intent = new Intent();
                        intent.putExtra("return_code", code.getCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The capacity of 250 only presizes the list and does not limit how many entries it can
        // hold.
        countryCodes = new ArrayList<>(250);
        countryAdapter = new CountryAdapter(this, countryListView, countryCodes);
        countryListView.setAdapter(countryAdapter);

        titleBar = findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setHeaderTitle(getString(R.string.a_0461));
        titleBar.setLeftImageVisiable(true);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        // The left title-bar image acts as the back button.
        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                onBackPressed();
                return false;
            }
        });

        // Loading is requested last because showCountries relies on the adapter and comparator
        // created above.
        presenter.loadCountryCodes();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Reports false once finish has been called.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCountries(ArrayList<CountryCode> countryCodeArrayList) {
        countryCodes.clear();
        countryCodes.addAll(countryCodeArrayList);
        // Sorting happens after the copy, so the adapter always shows entries in comparator order.
        Collections.sort(countryCodes, comparator);
        countryAdapter.notifyDataSetChanged();
        // The side-bar listener is attached only once data has arrived.
        setupSideBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void setupSideBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(final String letter) {
                // The jump is posted to the list view so that it runs on its UI queue after
                // pending layout work.
                getCountryListView(SelectCountryActivity.this).post(new Runnable() {

                    @Override
                    public void run() {
                        // 该字母首次出现的位置
                        if(getCountryCodes(SelectCountryActivity.this).size() > 0) {
                            // The section is the letter's first character. A result of -1 means no
                            // entry falls under that letter, and the list then stays where it is.
                            int position = getCountryAdapter(SelectCountryActivity.this).getPositionForSection(letter.charAt(0));
                            getCountryListView(SelectCountryActivity.this).requestFocusFromTouch();
                            if (position != -1) {
                                getCountryListView(SelectCountryActivity.this).setSelection(position);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public SelectCountryPresenter createPresenter() {
        return new SelectCountryPresenterImpl();
    }

    /**
     * Orders entries by name, with "@" first and "#" last. For example, "@" against "A" returns
     * -1, and "#" against "A" returns 1. All other names use String.compareTo, which orders by
     * UTF-16 code unit and is case-sensitive.
     */
    public class CountryComparator implements Comparator<CountryCode> {
        public int compare(CountryCode o1, CountryCode o2) {
            if ("@".equals(o1.getName()) || "#".equals(o2.getName())) {
                return -1;
            } else if ("#".equals(o1.getName()) || "@".equals(o2.getName())) {
                return 1;
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }

    /**
     * Static accessors that the anonymous listener classes above use to reach the activity's
     * fields; the list is returned as a raw ArrayList.
     */
    public static ArrayList getCountryCodes(SelectCountryActivity activity) {
        return activity.countryCodes;
    }

    public static CountryAdapter getCountryAdapter(SelectCountryActivity activity) {
        return activity.countryAdapter;
    }

    public static ListView getCountryListView(SelectCountryActivity activity) {
        return activity.countryListView;
    }
}
