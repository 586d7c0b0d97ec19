/*
 * Renders a list of filter groups, each as a titled three-column grid of options, and tracks what
 * the user picks. Each group's grid gets its own nested ScreeningSelectAdapter and is tagged with
 * the group's position, so a click can tell whether it came from the first group. The first group
 * is single-choice and stores its pick's type id in selectedTypeId. The other groups share one
 * selectedList and selectedCount, capped at three picks, where option 0 acts as "all" and clears
 * them. restoreSelection rebuilds that list and count from the select flags of group 1, and
 * callers read the results through the getters.
 */
package com.evmebex.android.homepage.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.homepage.entity.ScreeTypeEntity;
import com.evmebex.android.homepage.entity.ScreeTypeInfoEntity;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.play.R;

import java.util.ArrayList;
import java.util.List;

public class ScreeningItemAdapter extends BaseQuickAdapter<ScreeTypeEntity, BaseViewHolder> {

    /**
     * Options picked in the multi-choice groups, never including the "all" entry; one list shared
     * by every group after the first.
     */
    public List<ScreeTypeInfoEntity> selectedList = new ArrayList<>();
    /**
     * Kept equal to selectedList's size by hand; the three-pick cap is checked against this
     * counter, not the list.
     */
    public int selectedCount;
    /**
     * Type id of the option last picked in the first group; stays 0 until a pick is made there.
     */
    public int selectedTypeId;

    public ScreeningItemAdapter() {
        super(R.layout.item_screeing_info_adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, ScreeTypeEntity info) {
        holder.setText(R.id.tv_name, info.getTypeName());
        RecyclerView list = holder.getView(R.id.type_list);
        // A new layout manager and nested adapter are built on every bind, so the selection state
        // lives in each entity's select flag rather than in the nested adapter.
        list.setLayoutManager(new GridLayoutManager(list.getContext(), 3));
        ArrayList<ScreeTypeInfoEntity> data = info.getList();
        ScreeningSelectAdapter adapter = new ScreeningSelectAdapter();
        adapter.setNewData(data);
        list.setAdapter(adapter);
        // handleItemClick reads this tag back: 0 means the single-choice first group, any other
        // value the capped multi-choice handling.
        list.setTag(holder.getAdapterPosition());
        adapter.setOnItemClickListener((viewAdapter, view, position) -> handleItemClick(list, viewAdapter, view, position));


    }

    /**
     * Example: with two options already picked in a multi-choice group, tapping a third unpicked
     * one sets its flag, raises selectedCount to 3 and adds it to selectedList; a fourth unpicked
     * tap then shows the limit toast and returns before any redraw.
     */
    private void handleItemClick(RecyclerView list, BaseQuickAdapter viewAdapter, View view, int position) {
        List<ScreeTypeInfoEntity> data = viewAdapter.getData();
        if (data == null) return;
        int size = data.size();
        Object tag = list.getTag();

        if (tag != null) {
            int type = (int) tag;

            //第一组为单选，其余组为最多3项的多选
            if (type == 0) {
                for (int x = 0; x < size; x++) {
                    data.get(x).setSelect(false);
                }
                // Clearing every flag first leaves exactly the tapped option selected.
                data.get(position).setSelect(true);
                selectedTypeId = data.get(position).getTypeId();
            } else {
                if (position == 0) {
                    //点击的全部 itemView
                    for (int x = 0; x < size; x++) {
                        data.get(x).setSelect(false);
                    }
                    data.get(0).setSelect(true);

                    //清空之前已经选择的条件
                    selectedList.clear();
                    selectedCount = 0;

                } else {
                    // Any specific pick or unpick clears "all"; a few lines down it is set again
                    // if the count falls back to zero.
                    data.get(0).setSelect(false);
                    //点击的其他 itemView
                    ScreeTypeInfoEntity entity = data.get(position);
                    if (entity.isSelect()) {
                        //当前是选中状态，需要去取消选中,已经选中的需要去除
                        entity.setSelect(false);
                        // The guard keeps the count from going below zero.
                        if(selectedCount > 0) selectedCount--;
                        data.get(0).setSelect(selectedCount == 0);
                        selectedList.remove(entity);
                    } else {
                        //当前是未选中，需要判断 上限是否达到
                        if (selectedCount >= 3) {
                            //已经达到上限3个
                            ToastUtil.s(R.string.play_max_select);
                            return;
                        }
                        entity.setSelect(true);
                        ++selectedCount;
                        selectedList.add(entity);
                    }
                }

            }
        }

        // Rebinding the outer adapter recreates every nested grid from the updated entity flags;
        // this also runs when the tag is null.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so changes a caller makes show up in this adapter's state; a
     * new empty list is handed out only when the field is null.
     */
    public List<ScreeTypeInfoEntity> getSelectedList() {
        if (selectedList == null) {
            return new ArrayList<>();
        } else {
            return selectedList;
        }
    }

    public int getSelectedTypeId() {
        return selectedTypeId;
    }

    /**
     * 根据第二组数据的选中状态重建已选条件
     */
    public void restoreSelection() {
        // A non-empty list is cleared in place; an empty or null one is replaced by a new
        // instance.
        if (selectedList != null && selectedList.size() > 0){
            selectedList.clear();
        } else {
            selectedList = new ArrayList<>();
        }
        selectedCount = 0;
        List<ScreeTypeEntity> data = getData();
        if (data!= null && data.size()> 0){
            // Only the second group is read; an option whose type id is 0 is the "all" entry and
            // is skipped.
            ScreeTypeEntity typeEntity = data.get(1);
            ArrayList<ScreeTypeInfoEntity> list = typeEntity.getList();
            int size = list.size();
            //遍历选择状态
            for (int i = 0; i< size; i++){
                ScreeTypeInfoEntity typeInfoEntity = list.get(i);
                if (typeInfoEntity.isSelect() && typeInfoEntity.getTypeId() != 0){
                    //当前项是要选中的状态 同时还不是全部
                    selectedList.add(typeInfoEntity);
                    selectedCount++;
                }
            }
        }
    }
}
