package core.pay;

/** The pay request data a payment channel carries (implemented by each channel's Parcelable info). */
public interface UserState {
}
