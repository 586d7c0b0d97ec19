package com.evmebex.pay.bean;

import com.evmebex.android.replay.entity.RegionBean;

import java.util.List;

/**
 * The service regions of a game: first-level groups, each with its second-level regions.
 */
public class GameRegionBean {
    public List<RegionBean> region1;
}
