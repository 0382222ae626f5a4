/*
 * Parses the project config and creates each listed Project by reflection, in file order. Each one
 * is appended to a list held by the singleton, and getProject reads from that list.
 */
package com.velvonex.common.parse.project;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the projects named by assets/velvonex_project.json. The channel must already be loaded,
 * because each project takes it once in initProject. getProject returns the first project loaded.
 */
public class ProjectManager {
    private static final String PROJECT_CONFIG = "velvonex_project.json";

    private static volatile ProjectManager mProjectManager = null;

    private Context mContext;
    private List<Project> mProjects = new ArrayList<>();

    private ProjectManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the manager; later calls return the same one.
     */
    public static ProjectManager init(Context context) {
        if (mProjectManager == null) {
            synchronized (ProjectManager.class) {
                if (mProjectManager == null) {
                    mProjectManager = new ProjectManager(context);
                }
            }
        }
        return mProjectManager;
    }

    public static ProjectManager getInstance() {
        return mProjectManager;
    }

    public void loadAllProjects() {
        try {
            Reader reader = new InputStreamReader(mContext.getAssets().open(PROJECT_CONFIG), "UTF-8");
            ProjectBeanList projectBeanList;
            try {
                projectBeanList = new Gson().fromJson(reader, ProjectBeanList.class);
            } finally {
                reader.close();
            }
            // A missing "projects" key leaves the list null; the resulting exception is caught
            // below, so nothing is loaded.
            for (ProjectBeanList.ProjectBean projectBean : projectBeanList.getProjects()) {
                // A failure on any entry jumps to the catch, so later entries are skipped while
                // those already added stay in the list.
                Project project = (Project) Class.forName(projectBean.getProjectClass()).newInstance();
                // Assigned before initProject runs, so the entry is already in place during that
                // call.
                project.mProjectBean = projectBean;
                project.initProject();
                // Each call appends, so running loadAllProjects twice holds two instances per
                // entry; getProject still returns the first.
                mProjects.add(project);
                Log.d("ProjectManager load " + project);
            }
        } catch (Exception e) {
            Log.e("ProjectManager loadAllProjects " + e);
        }
    }

    public Project getProject() {
        return mProjects.isEmpty() ? null : mProjects.get(0);
    }
}
