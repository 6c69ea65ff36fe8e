/*
 * Lists a local folder's files with name and size, folders labeled as folders, and highlights the
 * row whose position equals the supplied index.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.util.FileSizeUtils;

import java.io.File;
import java.util.List;
import java.util.function.IntSupplier;

/**
 * A local folder's entries; the selected file is marked.
 */
public class LocalFileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    /**
     * Asked on every bind, so a new selection shows after a redraw without a new adapter.
     */
    final IntSupplier selectedIndex;

    LocalFileAdapter(FileUploadActivity activity, int layoutResId, List<File> data) {
        // Reads the activity's current selectedIndex field on each call.
        this(() -> activity.selectedIndex, layoutResId, data);
    }

    public LocalFileAdapter(IntSupplier selectedIndex, int layoutResId, List<File> data) {
        super(layoutResId, data);
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());
        helper.setText(R.id.tv_file_size, item.isDirectory() ? "文件夹" : FileSizeUtils.formatSize(item.length()));
        // An index matching no row selects none.
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedIndex.getAsInt());
    }
}
