/*
 * Timeline response page whose items come from the uploaders field. getItems returns that Account
 * list as is, including null.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class FollowMoreUpsResult extends TimelineResponse {
    public List<Account> uploaders;
    @Override
    public List getItems() {
        return uploaders;
    }
}
