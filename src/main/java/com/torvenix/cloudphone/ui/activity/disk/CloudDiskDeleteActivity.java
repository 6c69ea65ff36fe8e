/*
 * Lists the user's cloud-disk files twenty per page so that some can be picked and deleted.
 * initDatas creates the item and selection lists, initViews binds the views, shows the loading
 * state, requests page 1 and wires the list listeners, and setEvents wires the select-all row and
 * the delete button. loadPage parses each item's fileProperty JSON before adding it to dataList,
 * which is the same list the adapter shows. The selection state kept here (selectedItems,
 * allSelected, checkBox, tvAllSelect) is read and changed by the listener classes in this package.
 * onDestroy cancels the pending requests before the views are unbound.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskListInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneProperty;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 云盘文件删除列表
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_cloud_disk_delete)
public class CloudDiskDeleteActivity extends BaseActivity {
    
    @BindView(R.id.status_view_message)
    StatusView statusView;

    @BindView(R.id.smartRefreshLayout_message)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv_message_list)
    RecyclerView recyclerView;

    @BindView(R.id.cb_app_check)
    CheckBox checkBox;

    @BindView(R.id.tv_devices_select)
    TextView tvAllSelect;

    @BindView(R.id.ll_all_select)
    LinearLayout llAllSelect;

    @BindView(R.id.tv_upload)
    TextView tvUpload;

    private Unbinder unbinder;
    /** The page requests; disposed with the screen, so no answer reaches the unbound views. */
    private final CompositeDisposable requests = new CompositeDisposable();

    BaseQuickAdapter<CloudDiskListInfo.ContentDTO, BaseViewHolder> adapter;
    /**
     * Handed to the adapter in initViews, so it is changed in place and then the adapter is
     * notified; it is never replaced.
     */
    List<CloudDiskListInfo.ContentDTO> dataList;

    /**
     * allSelected is the select-all toggle state; every page response, or a failed request, resets
     * it to false together with selectedItems.
     */
    boolean allSelected;
    /**
     * Holds the same objects that dataList holds, so list membership decides whether a row is
     * drawn as checked and which ids are deleted.
     */
    List<CloudDiskListInfo.ContentDTO> selectedItems;

    private Gson gson = new Gson();
    /**
     * The last later page that returned items, or 1 after a reset; load-more asks for this value
     * plus one.
     */
    int pageIndex = 1;

    @Override
    public void initDatas(JumpParameter parameter) {
        dataList = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public void initViews() {
        unbinder = ButterKnife.bind(this);

        statusView.showLoadingView();
        // Requested before the adapter exists, which works only because the answer comes back
        // later through the schedulers, after initViews has finished.
        loadPage(pageIndex);
        statusView.setOnEmptyViewConvertListener(holder -> {
            TextView tv = holder.getView(R.id.tv_empty);
            tv.setText("暂未上传过任何文件");
        });
        statusView.setOnErrorViewConvertListener(holder -> {
            holder.getView(R.id.tv_retry).setOnClickListener(v -> {
                statusView.showLoadingView();
                // A retry always starts over from the first page.
                pageIndex = 1;
                loadPage(pageIndex);
            });
        });
        smartRefreshLayout.setOnRefreshListener(new DeleteRefreshListener(this));
        smartRefreshLayout.setOnLoadMoreListener(new DeleteLoadMoreListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity so that it can read selectedItems while drawing each row.
        adapter = new DiskDeleteAdapter(this, R.layout.item_cloud_disk_delete, dataList);
        adapter.setOnItemClickListener(new DeleteItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        llAllSelect.setOnClickListener(new SelectAllClickListener(this));
        tvUpload.setOnClickListener(new DeleteClickListener(this));
    }

    void loadPage(int pageIndex) {
        // Page and page size go out as strings, for example page 3 is sent as "3" with size "20".
        requests.add(ApiManager.getInstance().getApi().getCloudDiskList("" + pageIndex, 20 + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(res -> {
                    // Each answer drops the selection and unchecks select-all, because after a
                    // reload the old selection may refer to rows that are gone.
                    selectedItems.clear();
                    allSelected = false;
                    checkBox.setChecked(allSelected);
                    tvAllSelect.setText(selectedItems.size() == 0 ? "全部" : "全部(" + selectedItems.size() + ")");
                    // Both calls are made, so whichever gesture started the request stops its
                    // spinner.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (res != null && res.getContent() != null) {
                        List<CloudDiskListInfo.ContentDTO> list = res.getContent();
                        if (list.size() > 0) {
                            // Page 1 replaces the list, while a later page is appended and becomes
                            // the stored page index.
                            if (pageIndex == 1) {
                                dataList.clear();
                            } else {
                                // Set only here, so an empty later page keeps the index: if the
                                // field is 2 and page 3 is empty, the next load-more asks for 3
                                // again.
                                this.pageIndex = pageIndex;
                            }
                            statusView.showContentView();
                            for (CloudDiskListInfo.ContentDTO item : list) {
                                // The adapter reads the parsed property for every row, so it must
                                // be set before the items reach dataList.
                                CloudPhoneProperty property = gson.fromJson(item.getFileProperty(), CloudPhoneProperty.class);
                                item.setProperty(property);
                            }
                            dataList.addAll(list);
                            adapter.setNewData(dataList);
                        } else {
                            // An empty first page shows the empty state, while an empty later page
                            // leaves the rows already loaded in place.
                            if (pageIndex == 1) {
                                dataList.clear();
                                statusView.showEmptyView();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null answer counts as an error only on page 1; on later pages the
                        // loaded rows stay visible.
                        if (pageIndex == 1) {
                            dataList.clear();
                            statusView.showErrorView();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    selectedItems.clear();
                    allSelected = false;
                    checkBox.setChecked(allSelected);
                    tvAllSelect.setText("全部");
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    throwable.printStackTrace();
                    // As with a null answer, a failure on a later page keeps the rows already
                    // shown.
                    if (pageIndex == 1) {
                        dataList.clear();
                        statusView.showErrorView();
                    }
                    adapter.notifyDataSetChanged();
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before unbinding stops any late answer from reaching view fields that are
        // about to be set to null.
        requests.dispose();
        unbinder.unbind();
    }
}
