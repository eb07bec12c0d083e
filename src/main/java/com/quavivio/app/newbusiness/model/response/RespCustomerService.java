/*
 * Response carrying a list of customer-service entries, each with an id, display name, login name
 * and a match weight. The list keeps whatever order it was received or set in; nothing here sorts
 * or filters it by match.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

public class RespCustomerService extends RespBase implements Serializable {

    /**
     * Null when the response had no data entry; an empty list is kept as empty.
     */
    private List<CustomerService> data;

    public List<CustomerService> getData() {
        return data;
    }

    public void setData(List<CustomerService> data) {
        this.data = data;
    }

    /**
     * Plain bean. An entry whose fields are omitted keeps 0 for id and match and null for the
     * names.
     */
    public static class CustomerService {
        private long id;
        private String name;
        private String loginName;
        private int match; // 权重(匹配度)

        public long getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public int getMatch() {
            return match;
        }

        public String getName() {
            return name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setMatch(int match) {
            this.match = match;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
