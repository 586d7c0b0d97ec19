/*
 * Receives a gift sync payload of gift records, material entities and a version string, and turns
 * it into GiftEntity objects that join each gift with its material. initGiftEntities indexes
 * materials by id and merges each non-null gift with the material whose id equals the gift's mid.
 * It then calls handlerMaterialGift to append a placeholder entity for every material that no gift
 * references. The result lives in giftEntities, which is not parcelled: only gifts, materials and
 * version cross a Parcel. A rebuilt object must therefore run initGiftEntities again to get merged
 * entities.
 */
package com.evmebex.chatroom.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.MaterialEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class NewGiftSyncData implements Parcelable{

    private List<GiftData> gifts;
    private List<MaterialEntity> materials;
    private String version;

    /**
     * Derived state filled by initGiftEntities and extended by handlerMaterialGift. It is null
     * until initGiftEntities succeeds or getGiftEntities creates an empty list.
     */
    private List<GiftEntity> giftEntities;

    /**
     * Always returns a new entity. Gift fields are copied only when newData is non-null, and media
     * fields only when materialEntity is non-null, so passing both as null yields an empty
     * GiftEntity.
     */
    public GiftEntity adapterGiftEntity(GiftData newData, @Nullable MaterialEntity materialEntity){
        GiftEntity giftEntity = new GiftEntity();
        if(newData != null){
            giftEntity.setGid(newData.getGid());
            giftEntity.setMid(newData.getMid());
            giftEntity.setGiftType(newData.getGiftType());
            giftEntity.setName(newData.getName());
            giftEntity.setWeights(newData.getWeights());
            giftEntity.setPriority(newData.getPriority());
            giftEntity.setActionList(newData.getActionList());
            giftEntity.setStatus(newData.getStatus());
            giftEntity.setGou_liang(newData.getGou_liang());
            giftEntity.setGl_text(newData.getGl_text());
            giftEntity.setDesc(newData.getDesc());
            giftEntity.setUpdate_time(newData.getUpdate_time());
            giftEntity.setPlay_time(newData.getPlay_time());
            giftEntity.setDesc(newData.getDesc());
            giftEntity.setScopeList(newData.getScopeList());
            giftEntity.setExtList(newData.getExtList());
        }
        if(materialEntity != null){
            giftEntity.setSrc(materialEntity.getSrc());
            giftEntity.setApng(materialEntity.getApng());
            giftEntity.setTbl_https(materialEntity.getTbl_https());
            giftEntity.setTbl(materialEntity.getTbl());
            giftEntity.setPre_https(materialEntity.getPre_https());
            giftEntity.setPre(materialEntity.getPre());
            giftEntity.setSl_https(materialEntity.getSl_https());
            giftEntity.setSl(materialEntity.getSl());
            giftEntity.setMp4(materialEntity.getMp4());
            giftEntity.setMp4_https(materialEntity.getMp4_https());
            giftEntity.setZip_v2(materialEntity.getZip_v2());
            giftEntity.setZip_v2_hash(materialEntity.getZip_v2_hash());
            giftEntity.setOss(materialEntity.getOss());
            giftEntity.setAudio_https(materialEntity.getAudio_https());
            giftEntity.setAudio(materialEntity.getAudio());
            giftEntity.setWear_https(materialEntity.getWear_https());
            giftEntity.setWear(materialEntity.getWear());
            giftEntity.setVersion(materialEntity.getVersion());
            giftEntity.setSuper_img(materialEntity.getSuper_img());
            giftEntity.setSuper_img_https(materialEntity.getSuper_img_https());
            giftEntity.setMarquee(materialEntity.getMarquee());
        }
        return giftEntity;
    }

    /**
     * 将素材转换为礼物
     */
    public GiftEntity adapterMaterialGiftEntity(@Nullable MaterialEntity materialEntity){
        // A null material still yields an entity, with none of its fields set.
        GiftEntity giftEntity = new GiftEntity();

        if(materialEntity != null){
            // Example: a material with id 9 gets gid 720000, mid 9 and a name made of "9" plus a
            // fixed suffix. Nothing from a GiftData is set, so the gift-side fields keep
            // GiftEntity's defaults.
            giftEntity.setGid(materialEntity.getId() * 80000L);
            giftEntity.setMid(materialEntity.getId());
            giftEntity.setName(materialEntity.getId() + "没关联素材");
            giftEntity.setSrc(materialEntity.getSrc());
            giftEntity.setApng(materialEntity.getApng());
            giftEntity.setTbl_https(materialEntity.getTbl_https());
            giftEntity.setTbl(materialEntity.getTbl());
            giftEntity.setPre_https(materialEntity.getPre_https());
            giftEntity.setPre(materialEntity.getPre());
            giftEntity.setSl_https(materialEntity.getSl_https());
            giftEntity.setSl(materialEntity.getSl());
            giftEntity.setMp4(materialEntity.getMp4());
            giftEntity.setMp4_https(materialEntity.getMp4_https());
            giftEntity.setZip_v2(materialEntity.getZip_v2());
            giftEntity.setZip_v2_hash(materialEntity.getZip_v2_hash());
            giftEntity.setOss(materialEntity.getOss());
            giftEntity.setAudio_https(materialEntity.getAudio_https());
            giftEntity.setAudio(materialEntity.getAudio());
            giftEntity.setWear_https(materialEntity.getWear_https());
            giftEntity.setWear(materialEntity.getWear());
            giftEntity.setVersion(materialEntity.getVersion());
            giftEntity.setSuper_img(materialEntity.getSuper_img());
            giftEntity.setSuper_img_https(materialEntity.getSuper_img_https());
            giftEntity.setMarquee(materialEntity.getMarquee());
        }
        return giftEntity;
    }

    // Adds a placeholder gift for every material that no gift refers to
    private void handlerMaterialGift(){
        // Does nothing when materials is null or empty. It assumes giftEntities is non-null, which
        // initGiftEntities ensures by assigning it just before this call.
        if(materials != null && !materials.isEmpty()){
            HashMap<Long, GiftEntity> giftEntityHashMap = new HashMap<>();
            for (GiftEntity giftEntity : this.giftEntities){
                // Keyed by each entity's mid. Several entities with the same mid collapse to one
                // key, which is enough here because only presence is checked.
                giftEntityHashMap.put(giftEntity.getMid(),giftEntity);
            }
            for(MaterialEntity materialEntity : materials){
                GiftEntity giftEntity = giftEntityHashMap.get(materialEntity.getId());
                // A material whose id matches no entity's mid gets a placeholder appended after
                // all the real gifts.
                if(giftEntity == null){
                    GiftEntity entity = adapterMaterialGiftEntity(materialEntity);
                    giftEntities.add(entity);
                }
            }
        }
    }

    public List<GiftEntity> getGiftEntities() {
        // Creates and keeps an empty list on first call so callers can add to it. A successful
        // initGiftEntities later replaces the whole list.
        if(giftEntities == null){
            giftEntities = new ArrayList<>();
        }
        return giftEntities;
    }

    public List<GiftEntity> initGiftEntities() {
        // Returns null, and leaves giftEntities untouched, when either gifts or materials is null
        // or empty. A gift list with no materials therefore yields no entities at all.
        if(gifts != null && !gifts.isEmpty() && materials != null && !materials.isEmpty()){
            HashMap<Long, MaterialEntity> materialMap = new HashMap<>();
            for (MaterialEntity materialEntity : materials){
                // When two materials share an id, the later one in the list wins.
                materialMap.put(materialEntity.getId(),materialEntity);
            }

            // A fresh list replaces any earlier result, so repeated calls do not pile up duplicate
            // entries.
            giftEntities = new ArrayList<>();
            for(GiftData giftData : gifts){
                if(giftData != null){
                    // A gift whose mid matches no material gets a null material and so carries
                    // gift fields only. Example: gifts with mid 5 and 7 and materials with ids 5
                    // and 9 give three entities. They are gift 5 merged with material 5, gift 7
                    // without media, and a placeholder for material 9.
                    MaterialEntity materialEntity = materialMap.get(giftData.getMid());
                    GiftEntity giftEntity = adapterGiftEntity(giftData,materialEntity);
                    giftEntities.add(giftEntity);
                }

            }
            handlerMaterialGift();
            return giftEntities;
        }
        return null;
    }

    public List<GiftData> getGifts() {
        if (gifts == null) gifts = new ArrayList<>();
        return gifts;
    }

    public List<MaterialEntity> getMaterials() {
        if (materials == null) materials = new ArrayList<>();
        return materials;
    }

    public String getVersion() {
        return version;
    }

    public void setGifts(List<GiftData> gifts) {
        this.gifts = gifts;
    }

    public void setMaterials(List<MaterialEntity> materials) {
        this.materials = materials;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three values are parcelled, in this order. giftEntities is left out and must
        // be rebuilt after unparcelling.
        dest.writeTypedList(this.gifts);
        dest.writeTypedList(this.materials);
        dest.writeString(this.version);
    }

    public NewGiftSyncData() {
    }

    public NewGiftSyncData(Parcel in) {
        // Reads in the order writeToParcel wrote: gifts, then materials, then version.
        this.gifts = in.createTypedArrayList(GiftData.CREATOR);
        this.materials = in.createTypedArrayList(MaterialEntity.CREATOR);
        this.version = in.readString();
    }

    public static final Parcelable.Creator<NewGiftSyncData> CREATOR = new Parcelable.Creator<NewGiftSyncData>() {
        @Override
        public NewGiftSyncData createFromParcel(Parcel source) {
            return new NewGiftSyncData(source);
        }

        @Override
        public NewGiftSyncData[] newArray(int size) {
            return new NewGiftSyncData[size];
        }
    };
}
