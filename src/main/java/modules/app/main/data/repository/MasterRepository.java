/*
 * Fetches a companion's details for one game category from the server, through one shared
 * instance.
 */
package modules.app.main.data.repository;

import com.evmebex.android.replay.entity.NewMasterDetailEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** A companion's details (id and name) for one game category. */
public final class MasterRepository {
    private static final MasterRepository INSTANCE = new MasterRepository();

    public static MasterRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Posts god_id and category_id to /master/detail; ApiClient turns the reply into
     * NewMasterDetailEntity and hands it to request.
     */
    public void loadMaster(Object owner, long godId, long categoryId, ApiRequest<NewMasterDetailEntity> request) {
        ApiClient.post(owner, "/master/detail", ApiClient.params("god_id", godId, "category_id", categoryId),
                NewMasterDetailEntity.class, request);
    }
}
