/*
 * Describes one tag and parcels it, along with a per-user key. The tag holds an id, names,
 * picture, type, tip, avatar, time and share link. Setting the id through setId also rebuilds
 * userId_Tagid from the current user id, while the Parcel and full constructors take that key as
 * given. Two tags count as equal when both ids are non-null and match ignoring case. writeToParcel
 * and the Parcel constructor share one fixed field order.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.app.AppMaster;

/**
 * 标签体系
 */
public class Tags implements Parcelable {
    
    /**
     * Per-user key of the form userId_tagId, kept in step with id only by setId.
     */
    private String userId_Tagid;
    private String id;
    private String name;
    private String name_hl;
    private String pic;
    private String description;
    
    private String tag_type; //标签的具体类型
    
    private String tip; //标签的介绍
    private String gouhao;
    private String avatar;
    private long time;
    
    /**
     * Starts empty rather than null, but a parcel or the full constructor can still set it to
     * null.
     */
    private String shareurl = "";// 分享链接
    
    public Tags() {

    }
    
    public String getUserId_Tagid() {
		return userId_Tagid;
	}

	public void setUserId_Tagid(String userId_Tagid) {
		this.userId_Tagid = userId_Tagid;
	}

	public String getId() {
        return id;
    }

    /**
     * Rebuilds the per-user key from the current user id: with user 42 and id 7 it becomes 42_7. A
     * null id gives 42_null, since string concatenation prints null.
     */
    public void setId(String id) {
        this.id = id;
        this.userId_Tagid = AppMaster.getInstance().getUserId_2() + "_" +id;
        
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	/**
	 * Compares ids case-insensitively, so ids abc and ABC match. If either id is null, or o is not
	 * a Tags, the result is false. That means a tag with a null id is not even equal to itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Tags && this.getId() != null) {
			Tags tags_o = (Tags) o;
			if (tags_o.getId() != null) {
				return this.getId().equalsIgnoreCase(tags_o.getId());
			}
		}
		return false;
	}
    
    //########################implement Parcelable########################
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is the parcel layout and must match the Parcel constructor read for read. time
     * is the one long, and it sits between avatar and shareurl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.userId_Tagid);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_hl);
        dest.writeString(this.pic);
        dest.writeString(this.description);
        dest.writeString(this.tag_type);
        dest.writeString(this.tip);
        dest.writeString(this.gouhao);
        dest.writeString(this.avatar);
        dest.writeLong(time);
        dest.writeString(shareurl);
    }

    public Tags(Parcel in) {
    	this.userId_Tagid = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.name_hl = in.readString();
        this.pic = in.readString();
        this.description = in.readString();
        this.tag_type = in.readString();
        this.tip = in.readString();
        this.gouhao = in.readString();
        this.avatar = in.readString();
        this.time = in.readLong();
        this.shareurl = in.readString();
    }

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel source) {
            return new Tags(source);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };

	/**
	 * Takes userId_Tagid as given instead of deriving it from id. Nothing here checks that the key
	 * agrees with id.
	 */
	public Tags(String userId_Tagid, String id, String name, String name_hl,
			String pic, String description, String tag_type, String tip,
			String gouhao, String avatar, long time, String shareurl) {
		super();
		this.userId_Tagid = userId_Tagid;
		this.id = id;
		this.name = name;
		this.name_hl = name_hl;
		this.pic = pic;
		this.description = description;
		this.tag_type = tag_type;
		this.tip = tip;
		this.gouhao = gouhao;
		this.avatar = avatar;
		this.time = time;
		this.shareurl = shareurl;
	}

}
