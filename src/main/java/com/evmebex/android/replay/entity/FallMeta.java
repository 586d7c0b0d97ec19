/*
 * Groups three lists, categories and banners of BannerEntity plus filters of FiltersEntity, and
 * parcels them as typed lists. writeToParcel writes categories, banners and filters in that order,
 * and the Parcel constructor reads them back in the same order. Because categories and banners
 * share the BannerEntity type, swapping them on one side would still unparcel without error but
 * would put each list in the other's field.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.common.entity.BannerEntity;

import java.util.List;

public class FallMeta implements Parcelable {

    private List<BannerEntity> categories;
    private List<BannerEntity> banners;
    private List<FiltersEntity> filters;

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public List<BannerEntity> getCategories() {
        return categories;
    }

    public List<FiltersEntity> getFilters() {
        return filters;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public void setCategories(List<BannerEntity> categories) {
        this.categories = categories;
    }

    public void setFilters(List<FiltersEntity> filters) {
        this.filters = filters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
        dest.writeTypedList(banners);
        dest.writeTypedList(filters);
    }

    public FallMeta() {
    }

    public FallMeta(Parcel in) {
        // Any of the three lists may be null here when null was written, so callers of the getters
        // should expect null as well as empty lists.
        this.categories = in.createTypedArrayList(BannerEntity.CREATOR);
        this.banners = in.createTypedArrayList(BannerEntity.CREATOR);
        this.filters = in.createTypedArrayList(FiltersEntity.CREATOR);
    }

    public static final Parcelable.Creator<FallMeta> CREATOR = new Parcelable.Creator<FallMeta>() {
        @Override
        public FallMeta createFromParcel(Parcel source) {
            return new FallMeta(source);
        }

        @Override
        public FallMeta[] newArray(int size) {
            return new FallMeta[size];
        }
    };
}
