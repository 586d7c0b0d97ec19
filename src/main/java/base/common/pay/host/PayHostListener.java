package base.common.pay.host;

/** How a pay screen page sits in the screen: whether it has a title and whether it is an order page. */
public interface PayHostListener {
    boolean isShowTitle();

    boolean isOrderPage();
}
