package j.u.c.j;

import java.io.Serializable;

/**
 * Common base of the gift and member beans (VipBean, GiftEntityWrapper). It carries no state of
 * its own; subclasses parcel only their own fields.
 */
public class a implements Serializable {
}
