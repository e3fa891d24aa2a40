// Stand-in for UserVoice's Config: the site and the identified user, readable by tests.
package com.uservoice.uservoicesdk;

public class Config {

    public final String site;
    public String userId, userName, userEmail;

    public Config(String site) {
        this.site = site;
    }

    public void identifyUser(String id, String name, String email) {
        userId = id;
        userName = name;
        userEmail = email;
    }
}
