/*
 * Browses a phone's remote files through ApiService, starting at /sdcard. open fetches a folder
 * listing and, only on status 1, commits currentPath, clears the selection and replaces files.
 * Tapping a folder opens it, and tapping a file toggles the single selection. Folder creation,
 * rename and paste go through change, which lists the current folder again after the server
 * replies. Cut or copy keeps the chosen path for a later paste into whatever folder is open. A
 * download stores a FileDownloadEntity in the local database and posts it on EventBus at the
 * start, on progress, on success and on failure.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneFileInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.db.FileDownloadEntityDao;
import com.torvenix.cloudphone.dialog.CreateFolderDialog;
import com.torvenix.cloudphone.dialog.FileMoreOperaDialog;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.ApiService;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadActivity;
import com.torvenix.cloudphone.util.DownloadUtil;
import com.torvenix.cloudphone.util.FileSizeUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import io.reactivex.Observable;

/**
 * Browses the folders of a phone (the "contentBean" argument): go up, create a folder, cut, copy,
 * paste or rename the selected entry, download the selected file, upload a local file here.
 */
public class CloudPhoneFileFragment extends Fragment {

    private final ApiService api = ApiManager.getInstance().getApi();
    CloudPhoneInfo.ContentBean phone;
    /**
     * Only a successful open changes it.
     */
    String currentPath = "/sdcard";
    final List<CloudPhoneFileInfo.FileBean> files = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it indexes files and is reset whenever a listing
     * arrives.
     */
    int selectedIndex = -1;
    /** The entry cut or copied, waiting to be pasted; clipMove: it was cut. */
    String clipPath;
    /**
     * True when the entry was cut, false when it was copied.
     */
    boolean clipMove;
    private TextView pathText;
    private BaseQuickAdapter<CloudPhoneFileInfo.FileBean, BaseViewHolder> adapter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_phone_file, container, false);
        unbinder = ButterKnife.bind(this, view);
        phone = requireArguments().getParcelable("contentBean");
        pathText = view.findViewById(R.id.tv_current_path);
        RecyclerView list = view.findViewById(R.id.rv_files);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<CloudPhoneFileInfo.FileBean, BaseViewHolder>(R.layout.item_local_file, files) {
            @Override
            protected void convert(BaseViewHolder helper, CloudPhoneFileInfo.FileBean item) {
                helper.setText(R.id.tv_file_name, item.getName());
                // Folders show a label instead of a size.
                helper.setText(R.id.tv_file_size, item.isDir() ? "文件夹" : FileSizeUtils.formatSize(item.getSize()));
                helper.itemView.setSelected(helper.getAdapterPosition() == selectedIndex);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            CloudPhoneFileInfo.FileBean file = files.get(position);
            if (file.isDir()) {
                open(file.getPath());
            } else {
                // Tapping the selected file again clears the selection: with selectedIndex 2,
                // tapping 2 gives -1 and tapping 4 gives 4.
                selectedIndex = selectedIndex == position ? -1 : position;
                adapter.notifyDataSetChanged();
            }
        });
        list.setAdapter(adapter);
        open(currentPath);
        return view;
    }

    /** Lists the folder. */
    void open(String path) {
        api.getPhoneFiles(phone.getId(), path)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    // On a non-1 status the message is shown, and the path and list stay as they
                    // were.
                    if (info.getStatus() != 1) {
                        toast(info.getMsg());
                        return;
                    }
                    // Committed only after success, so a failed open leaves the view on the
                    // previous folder.
                    currentPath = path;
                    pathText.setText(path);
                    // Indices from the old listing no longer apply.
                    selectedIndex = -1;
                    files.clear();
                    files.addAll(info.getContent());
                    adapter.notifyDataSetChanged();
                }, throwable -> toast(getString(R.string.network_err)));
    }

    @OnClick({R.id.tv_up, R.id.tv_create_folder, R.id.tv_more, R.id.tv_download, R.id.tv_upload, R.id.tv_refresh})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_up) {
            // "/sdcard/DCIM" goes up to "/sdcard", and "/sdcard" has its slash at 0 so it goes to
            // "/"; at "/" the length is 1 and nothing happens.
            int slash = currentPath.lastIndexOf('/');
            if (currentPath.length() > 1) {
                open(slash <= 0 ? "/" : currentPath.substring(0, slash));
            }
        } else if (id == R.id.tv_create_folder) {
            CreateFolderDialog dialog = new CreateFolderDialog(requireContext(), "新建文件夹");
            dialog.setListener(name -> change(api.makeDir(phone.getId(), child(name))));
            dialog.show();
        } else if (id == R.id.tv_more) {
            FileMoreOperaDialog dialog = new FileMoreOperaDialog(requireContext());
            // The dialog reports the id of the operation view that was tapped.
            dialog.setListener(this::onOperation);
            dialog.show();
        } else if (id == R.id.tv_download) {
            CloudPhoneFileInfo.FileBean file = selected();
            // Folders cannot be downloaded; they fall through to the same toast as no selection.
            if (file != null && !file.isDir()) {
                download(file);
            } else {
                toast("请先选择文件");
            }
        } else if (id == R.id.tv_upload) {
            // The phone and currentPath are passed to the upload screen, the path under
            // EXTRA_SOURCE_PATH.
            startActivity(new Intent(getContext(), FileUploadActivity.class)
                    .putExtra("contentBean", phone)
                    .putExtra(FileUploadActivity.EXTRA_SOURCE_PATH, currentPath));
        } else if (id == R.id.tv_refresh) {
            open(currentPath);
        }
    }

    private void onOperation(int id) {
        CloudPhoneFileInfo.FileBean file = selected();
        // Paste is checked before the selection, so it works with nothing selected.
        if (id == R.id.tv_paste) {
            if (clipPath == null) {
                toast("请先剪切或复制文件");
                return;
            }
            change(api.pasteFile(phone.getId(), clipPath, currentPath, clipMove));
            // A cut entry is cleared as soon as the request is sent, without waiting for the
            // reply, while a copy stays and can be pasted again.
            if (clipMove) {
                clipPath = null;
            }
        } else if (file == null) {
            toast("请先选择文件");
        } else if (id == R.id.tv_rename) {
            CreateFolderDialog dialog = new CreateFolderDialog(requireContext(), "重命名");
            dialog.setListener(name -> change(api.renameFile(phone.getId(), file.getPath(), name)));
            dialog.show();
        } else {
            clipPath = file.getPath();
            clipMove = id == R.id.tv_cut;
            toast(clipMove ? "已剪切" : "已复制");
        }
    }

    /** Sends a change of the phone's files and lists the folder again. */
    private void change(Observable<DataObject> request) {
        // The folder is listed again after any reply, even a failed one, but not after a network
        // error.
        request.compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    if (result.getStatus() != 1) {
                        toast(result.getMsg());
                    }
                    open(currentPath);
                }, throwable -> toast(getString(R.string.network_err)));
    }

    /** Downloads the file; its record is stored and posted as it progresses. */
    private void download(CloudPhoneFileInfo.FileBean file) {
        FileDownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getFileDownloadEntityDao();
        // The local copy goes to the app's external Downloads folder under the remote file's name.
        File local = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.getName());
        // The key joins the phone id and remote path, e.g. phone 12 and "/sdcard/a.txt" give
        // "12:/sdcard/a.txt". Progress starts at 0, the total is the listed size, and failed is
        // false.
        FileDownloadEntity record = new FileDownloadEntity(null, phone.getId() + ":" + file.getPath(), file.getName(),
                local.getAbsolutePath(), 0, file.getSize(), false);
        dao.insert(record);
        // Posted at once so listeners see the download before any progress arrives.
        EventBus.getDefault().post(record);
        toast("开始下载" + file.getName());
        DownloadUtil.download(file.getDownloadUrl(), local, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onProgress(long soFarBytes, long totalBytes, int progress) {
                record.setCurrentProgress(soFarBytes);
                record.setTotalProgress(totalBytes);
                dao.update(record);
                EventBus.getDefault().post(record);
            }

            @Override
            public void onSuccess(File done) {
                // Current is set equal to total so the record reads as complete.
                record.setCurrentProgress(record.getTotalProgress());
                dao.update(record);
                EventBus.getDefault().post(record);
            }

            @Override
            public void onFailure(String info) {
                record.setFailed(true);
                dao.update(record);
                EventBus.getDefault().post(record);
            }
        });
    }

    private CloudPhoneFileInfo.FileBean selected() {
        return selectedIndex < 0 ? null : files.get(selectedIndex);
    }

    private String child(String name) {
        // "/" with "a" gives "/a", and "/sdcard" with "a" gives "/sdcard/a".
        return currentPath.endsWith("/") ? currentPath + name : currentPath + "/" + name;
    }

    private void toast(String message) {
        // Requests can finish after the fragment has detached; then there is no context and the
        // toast is skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
