/*
 * Gson model of the locally saved account list: a person array of name and password pairs. The
 * list getter returns whatever Gson built, or null if person was absent.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 本地保存的多帐号列表（SP 键 userall），密码为明文
 */
public class PersonBean {

    @SerializedName("person")
    private List<PersonEntity> person;

    public List<PersonEntity> getPerson() {
        return person;
    }

    public void setPerson(List<PersonEntity> person) {
        this.person = person;
    }

    /**
     * One saved account; both fields can be set freely, and nothing here checks for duplicate
     * names.
     */
    public static class PersonEntity {

        @SerializedName("name")
        private String name;
        @SerializedName("password")
        private String password;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
