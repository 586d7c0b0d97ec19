package core.app.service.model;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * The answer to a gender change: the user as the server now has it.
 */
public class GenderUpdateResult {

    public UserInfoBean user;
}
