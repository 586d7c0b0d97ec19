package app.base.module.redpacket.listener;

/** A view bound to the room's red-packet manager for as long as the room shows it. */
public interface EmoticonsBinder {
}
