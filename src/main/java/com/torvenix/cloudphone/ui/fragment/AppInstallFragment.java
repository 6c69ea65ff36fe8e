/*
 * Lists the installed packages of one kind, chosen by the ARG_SYSTEM argument, and leaves out this
 * app's own package. allApps keeps the full list, and shownApps is the list the adapter draws:
 * search narrows it, and restoreAppList fills it again. Tapping a row toggles the package in
 * checkedPackages, which is public for the host to read. The empty state is shown when nothing of
 * this kind is installed or a search matches nothing.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shehuan.statusview.StatusView;
import com.torvenix.cloudphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps of one kind (user or system) to check, with a search by name.
 */
public class AppInstallFragment extends Fragment {

    /**
     * Argument key; true lists system apps and false lists user apps.
     */
    public static final String ARG_SYSTEM = "system";
    PackageManager packageManager;
    /**
     * Holds the tapped packages in tap order; a second tap removes one.
     */
    public final List<PackageInfo> checkedPackages = new ArrayList<>();
    final List<PackageInfo> allApps = new ArrayList<>();
    /**
     * Owned by the adapter, so it is cleared and refilled in place.
     */
    final List<PackageInfo> shownApps = new ArrayList<>();
    View editDeleteIv;
    StatusView installStatusView;
    AppInfoAdapter appAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_install, container, false);
        packageManager = requireContext().getPackageManager();
        boolean system = requireArguments().getBoolean(ARG_SYSTEM);
        for (PackageInfo app : packageManager.getInstalledPackages(0)) {
            // A package counts as system when the FLAG_SYSTEM bit is set in its application flags.
            boolean isSystem = (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == system && !app.packageName.equals(requireContext().getPackageName())) {
                allApps.add(app);
            }
        }
        installStatusView = view.findViewById(R.id.status_view_install);
        editDeleteIv = view.findViewById(R.id.iv_edit_delete);
        EditText search = view.findViewById(R.id.et_search);
        search.addTextChangedListener(new AppInstallSearchWatcher(this));
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Searching only runs on the keyboard's search action, with the text trimmed;
                // returning false leaves the default handling in place.
                search(search.getText().toString().trim());
            }
            return false;
        });
        editDeleteIv.setOnClickListener(v -> search.setText(""));
        RecyclerView list = view.findViewById(R.id.rv_apps);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        appAdapter = new AppInfoAdapter(this, R.layout.item_app_info, shownApps);
        appAdapter.setOnItemClickListener((adapter, row, position) -> {
            PackageInfo app = shownApps.get(position);
            // remove returns false when the package is absent, and then it is added; either way
            // one tap flips the state. The match is on the same PackageInfo objects from allApps.
            if (!checkedPackages.remove(app)) {
                checkedPackages.add(app);
            }
            appAdapter.notifyDataSetChanged();
        });
        list.setAdapter(appAdapter);
        restoreAppList();
        // Shows the empty state when no package of this kind is installed.
        if (allApps.isEmpty()) {
            installStatusView.showEmptyView();
        }
        return view;
    }

    /** Shows every app of this page again. */
    void restoreAppList() {
        // Neither redraws the adapter nor changes the status view; callers must do that.
        shownApps.clear();
        shownApps.addAll(allApps);
    }

    /** Shows the apps whose name contains the text; the empty state when none does. */
    void search(String text) {
        shownApps.clear();
        for (PackageInfo app : allApps) {
            // The label is loaded on each search, and the match is case-sensitive; empty text
            // matches every app.
            if (String.valueOf(app.applicationInfo.loadLabel(packageManager)).contains(text)) {
                shownApps.add(app);
            }
        }
        if (shownApps.isEmpty()) {
            installStatusView.showEmptyView();
        } else {
            installStatusView.showContentView();
        }
        appAdapter.notifyDataSetChanged();
    }
}
