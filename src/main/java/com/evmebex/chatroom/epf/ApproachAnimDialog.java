package com.evmebex.chatroom.epf;

import com.evmebex.android.lib.base.BasicDialogFragment;

/**
 * Base of the entrance-effect dialogs (ApproachAnimDialogStyle, …Style4, …Style9) that
 * ApproachAnimView shows and dismisses as one type.
 */
public abstract class ApproachAnimDialog extends BasicDialogFragment {
}
