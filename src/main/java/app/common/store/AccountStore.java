/*
 * A single shared instance hands saving, reading and deleting of gift materials to the materials
 * store of shared.modules.storage.AccountStore, keeping no state of its own.
 */
package app.common.store;

import com.evmebex.android.gift.MaterialEntity;

import java.util.List;

/**
 * Gift materials kept on the device (the app database).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    /**
     * Returns the one instance created when the class loads, so every caller shares it.
     */
    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void saveMaterials(List<MaterialEntity> materials) { shared.modules.storage.AccountStore.materials().saveMaterials(materials); }
    public List<MaterialEntity> getMaterials() { return shared.modules.storage.AccountStore.materials().getMaterials(); }
    public void deleteMaterials(List<MaterialEntity> materials) { shared.modules.storage.AccountStore.materials().deleteMaterials(materials); }
}
