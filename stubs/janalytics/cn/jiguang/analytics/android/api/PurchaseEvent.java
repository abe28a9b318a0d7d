// Stand-in for JAnalytics' purchase event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event<PurchaseEvent> {
    public PurchaseEvent() {
    }

    public PurchaseEvent(String goodsId, String goodsName, double price, boolean success, Currency currency,
                         String goodsType, int count) {
        setPurchaseGoodsid(goodsId).setPurchaseGoodsname(goodsName).setPurchasePrice(price)
                .setPurchaseSuccess(success).setPurchaseCurrency(currency).setPurchaseGoodstype(goodsType)
                .setPurchaseGoodsCount(count);
    }

    public PurchaseEvent setPurchaseGoodsid(String id) { return put("goodsId", id); }
    public PurchaseEvent setPurchaseGoodsname(String name) { return put("goodsName", name); }
    public PurchaseEvent setPurchasePrice(double price) { return put("price", price); }
    public PurchaseEvent setPurchaseSuccess(boolean success) { return put("success", success); }
    public PurchaseEvent setPurchaseCurrency(Currency currency) { return put("currency", currency); }
    public PurchaseEvent setPurchaseGoodstype(String type) { return put("goodsType", type); }
    public PurchaseEvent setPurchaseGoodsCount(int count) { return put("count", count); }
}
