// Stand-in for the app's backend (see StandIn.java): the merchant's goods list with each goods' merchant, and the
// default address of the address book.
package server;

import static server.Kinds.*;
import static server.StandIn.db;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import server.StandIn.Handler;

final class MallKinds {
    /** data[]: the goods of merchant "merchantsId", each with merchantsEntity (the detail screen reads its name). */
    static Handler goodsList() {
        return r -> {
            JsonArray a = new JsonArray();
            for (JsonObject row : rows("goods", r, "merchantsId")) a.add(goods(Db.str(row, "id"), row.get("quantity"), null));
            return ok(a);
        };
    }

    /** Makes address "id" the caller's default (isDefault 1, the others 0; the owner's addressId). */
    static Handler defaultAddress() {
        return r -> {
            List<JsonObject> mine = rows("address", r, "ownerId=" + r.owner());
            if (db.find("address", "id", r.s("id")) == null) return fail("地址不存在");
            for (JsonObject row : mine) row.addProperty("isDefault", r.s("id").equals(Db.str(row, "id")) ? 1 : 0);
            db.find("owner", "id", r.owner()).addProperty("addressId", r.s("id"));
            return ok(null);
        };
    }
}
