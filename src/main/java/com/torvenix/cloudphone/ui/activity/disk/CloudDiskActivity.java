/*
 * Screen listing the user's cloud-disk files, 20 to a page, with storage usage, pull-to-refresh,
 * load-more, and buttons for upload, delete, help and refresh. Each resume reloads the upload
 * config into AppState, the capacity figures, and page 1 of the file list. Each file's property
 * JSON is parsed once when it arrives, and the adapter renders from that parsed property.
 * diskItems is created in initDatas and shared with the adapter, and loadFiles changes it in
 * place. pageIndex records the last page loaded.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.content.Intent;
import android.widget.ProgressBar;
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
import com.torvenix.cloudphone.state.AppState;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_cloud_disk)
public class CloudDiskActivity extends BaseActivity {

    @BindView(R.id.tv_length)
    TextView lengthTv;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tv_progress)
    TextView progressTv;

    @BindView(R.id.status_view_message)
    StatusView statusView;

    @BindView(R.id.smartRefreshLayout_message)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv_message_list)
    RecyclerView recyclerView;
    /**
     * Created in initDatas before initViews builds the adapter. The adapter shares this same list.
     */
    List<CloudDiskListInfo.ContentDTO> diskItems;
    private Unbinder unbinder;
    /** The requests that fill the views; disposed with the screen, before the views are unbound. */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Last page whose items were appended; every fresh load resets it to 1 first.
     */
    int pageIndex = 1;
    private BaseQuickAdapter<CloudDiskListInfo.ContentDTO, BaseViewHolder> adapter;
    /**
     * Parses each file entry's property JSON in loadFiles.
     */
    private Gson gson = new Gson();

    @Override
    public void setEvents() {
        findViewById(R.id.iv_upload).setOnClickListener(v -> startActivity(new Intent(CloudDiskActivity.this, CloudDiskUploadActivity.class)));
        findViewById(R.id.iv_delete).setOnClickListener(v -> {
            // Delete opens only when at least one file is loaded.
            if (diskItems.size() > 0) {
                startActivity(new Intent(CloudDiskActivity.this, CloudDiskDeleteActivity.class));
            }
        });
        findViewById(R.id.tv_user_help).setOnClickListener(v -> startActivity(new Intent(CloudDiskActivity.this, FileDiskUploadActivity.class)));
        // Reloads from page 1 without switching the status view, so the current rows stay visible
        // until the reply arrives.
        findViewById(R.id.iv_refresh).setOnClickListener(v -> {
            pageIndex = 1;
            loadFiles(pageIndex);
        });
    }

    @Override
    public void initDatas(JumpParameter data) {
        diskItems = new ArrayList<>();
    }

    @Override
    public void initViews() {

        // Views are bound here, before the status view and list are configured below. unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Starts on the loading view until loadFiles switches it to content, empty or error.
        statusView.showLoadingView();
        statusView.setOnEmptyViewConvertListener(view -> {
            TextView textView = view.getView(R.id.tv_empty);
            textView.setText("暂未上传过任何文件");
        });
        statusView.setOnErrorViewConvertListener(view -> {
            view.getView(R.id.tv_retry).setOnClickListener(v -> {
                statusView.showLoadingView();
                // A retry restarts from page 1, because only a page-1 failure shows this error
                // view.
                pageIndex = 1;
                loadFiles(pageIndex);
            });
        });
        smartRefreshLayout.setOnRefreshListener(new DiskRefreshListener(this));
        smartRefreshLayout.setOnLoadMoreListener(new DiskLoadMoreListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list object, so the clear and addAll in loadFiles change
        // what it shows.
        adapter = new CloudDiskAdapter(this, R.layout.item_cloud_disk, diskItems);
        adapter.setOnItemChildClickListener(new CloudDiskItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        requests.dispose();
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three requests run on every resume, so returning from the upload or delete screens
        // shows current data.
        loadConfig();
        loadCapacity();
        pageIndex = 1;
        loadFiles(pageIndex);
    }

    /**
     * Page 1 replaces the list and later pages append. pageIndex advances only when a later page
     * returns items. An empty later page leaves the list and status view as they are. With no
     * content or an error, only page 1 shows the error view. An empty page 1 empties the list and
     * shows the empty view.
     */
    void loadFiles(int page) {
        // Page number and page size 20 are sent as strings.
        requests.add(ApiManager.getInstance().getApi().getCloudDiskList(
                page + "",
                "20"
        ).compose(RxSchedulers.applySchedulers()).subscribe(dataObject -> {
            // Both indicators stop on any reply, whichever gesture started the request.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            if (dataObject != null && dataObject.getContent() != null) {
                List<CloudDiskListInfo.ContentDTO> items = dataObject.getContent();
                if (items.size() > 0) {
                    if (page == 1) {
                        diskItems.clear();
                    } else {
                        // Example: load-more asks for page 3. A reply with items sets pageIndex to
                        // 3; an empty reply leaves it at 2.
                        pageIndex = page;
                    }
                    statusView.showContentView();

                    for (CloudDiskListInfo.ContentDTO item : items) {
                        // Each item's property JSON becomes the CloudPhoneProperty that
                        // CloudDiskAdapter reads for name, package, size, version and icon.
                        item.setProperty(gson.fromJson(item.getFileProperty(), CloudPhoneProperty.class));
                    }
                    diskItems.addAll(items);
                    // setNewData receives the same list the adapter already shares.
                    adapter.setNewData(diskItems);
                } else {
                    if (page == 1) {
                        diskItems.clear();
                        adapter.notifyDataSetChanged();
                        statusView.showEmptyView();
                    }
                }
            } else {
                if (page == 1) {
                    statusView.showErrorView();
                }
            }
        }, throwable -> {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            throwable.printStackTrace();
            // A failed later page leaves the rows already loaded on screen.
            if (page == 1) {
                statusView.showErrorView();
            }
        }));
    }


    private void loadCapacity() {
        requests.add(ApiManager.getInstance().getApi().getCloudDiskInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(dataObject -> {
                    if (dataObject.getContent() != null) {
                        // The capacity label is current and maximum capacity joined by a slash, as
                        // the server sends them.
                        lengthTv.setText(dataObject.getContent().getCurrentCapacity() + "/" + dataObject.getContent().getMaxCapacity());
                        progressTv.setText(dataObject.getContent().getUsageRate());
                        if (dataObject.getContent().getUsageRate().contains("%")) {
                            // The bar takes the integer part of the text before %: "37.5%" splits
                            // to "37.5", which sets progress to 37. Text with no % sets 0.
                            float usagePercent = Float.parseFloat(dataObject.getContent().getUsageRate().split("%")[0]);
                            progressBar.setProgress((int) usagePercent);
                        } else {
                            progressBar.setProgress(0);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    private void loadConfig() {
        ApiManager.getInstance().getApi().getUploadInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(dataObject -> {
                    // Only non-null content replaces AppState.uploadContent, so a failed fetch
                    // keeps the previous value.
                    if (dataObject.getContent() != null) {
                        AppState.uploadContent = dataObject.getContent();
                    }
                }, Throwable::printStackTrace);
    }
}
