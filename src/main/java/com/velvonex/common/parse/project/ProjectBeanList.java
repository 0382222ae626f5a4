/*
 * Maps the "projects" array of the project config to a list of entries, each holding one class
 * name for ProjectManager to instantiate.
 */
package com.velvonex.common.parse.project;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the project config file (assets/velvonex_project.json).
 */
public class ProjectBeanList {

    /**
     * Gson leaves this null when the key is absent, so readers must expect null as well as an
     * empty list.
     */
    @SerializedName("projects")
    private List<ProjectBean> projects;

    public List<ProjectBean> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectBean> projects) {
        this.projects = projects;
    }

    public static class ProjectBean {

        /**
         * Full name of the Project subclass to instantiate.
         */
        @SerializedName("project_class")
        private String projectClass;

        public String getProjectClass() {
            return projectClass;
        }

        public void setProjectClass(String projectClass) {
            this.projectClass = projectClass;
        }

        @Override
        public String toString() {
            // Prints only the class name.
            return "ProjectBean{" +
                    "projectClass='" + projectClass + '\'' +
                    '}';
        }
    }
}
