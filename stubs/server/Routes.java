// Stand-in for the app's backend (see StandIn.java): which kind and table answers each endpoint.
package server;

import static server.Kinds.*;
import static server.StandIn.db;
import static server.StandIn.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** One line per endpoint, by area (shared/map/endpoints.md numbers). Add yours in your section. */
final class Routes {
    static void all() {
        // ---- account (#1-#11)
        on("interface_login", login());
        on("interface_identifying_code_get", smsCode());
        on("interface_code_login", codeLogin());
        on("interface_identifying_code_check", registerCode());
        on("interface_register", register());
        on("interface_find", resetPassword());
        on("interface_owner_passward", changePassword());
        on("interface_owner", profile());
        on("interface_owner_update", profile("loginName", "sex", "birthTime"));
        on("interface_version_query", version());
        on("interface_push", insert("push_client"));

        // ---- houses, binding, residents (#12-#27)
        on("property_list_data", list("place", "level=project"));
        on("building_list_data", list("place", "property>parent"));
        on("unit_list_data", list("place", "building>parent"));
        on("floorlist_query_data", list("place", "unitId>parent"));
        on("roomnumberlist_query_data", list("place", "floorId>parent"));
        on("upload", upload());
        on("add_house_task", applyHouse());
        on("interface_ownerProjectList_query", list("house", "ownerId"));
        on("interface_owner_update_project", switchHouse());
        on("interface_ownerproject_query", list("house", "ownerId", "type!5", "type!-1"));
        on("interface_owner_list", residents());
        on("interface_del_owner", removeResident());
        on("interface_add_owner", addResident());
        on("interface_management", projectOf("roomGuid"));
        on("interface_getprojectbulter", projectOf("ptyGuid"));
        on("interface_projectByType", list("place", "level=project"));

        // ---- home content, notices, messages (#28-#35)
        on("interface_advertise", list("advert", "advertiseType|1"));
        on("interface_getFlashAdvertise", list("flash"));
        // isRead: whether the caller has read the notice (interface_notice_read stores noticeId, ownerId)
        on("interface_notice", r -> {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject n : rows("notice", r, "noticeType", "projectId")) {
                JsonObject mine = n.deepCopy();
                mine.addProperty("isRead", rows("notice_read", r, "noticeId=" + Db.str(n, "noticeId"), "ownerId|" + r.owner()).isEmpty() ? 0 : 1);
                out.add(mine);
            }
            return ok(page(r, out));
        });
        on("interface_pushsentlog_query", list("message", "ownerId>pslOwnerId"));
        on("interface_pushsentlog_changeMsg", update("message", "id", "status=1"));
        on("interface_mall_auth", one("mall"));
        // map place search around the owner's location (ConvenienceInfoActivity, plain http): status 0, results[]
        on("search", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.add("results", page(r, rows("poi", r, "query")));
            return reply;
        });
        on("interface_notice_read", insert("notice_read", "noticeId"));
        on("interface_videoIntercom_getPushLog", one("push_log", "taskId"));

        // ---- bills and payments (#36-#47)
        on("interface_pay_authentication", payer());
        on("interface_livePayment_wxquery_update", unpaidYears());
        on("interface_livePayment_query_update", unpaidMonths());
        on("interface_livePayment_wxquery_payed_update", paidBills());
        on("interface_livePayment_query_balance", one("house", "ownerProjectId>id"));
        on("interface_livePaymentDelay_query", lateFee());
        on("interface_livePayment_pay_update", billOrder());
        on("interface_pay_update", balancePaid());
        on("interface_update_order", update("payment", "outTradeNo", "status=paid"));
        on("interface_livePayment_pay_balance", inList(order("payment", "kind=prepay")));
        on("interface_wxpay_query", one("payment", "outTradeNo"));
        on("interface_unionpay_queryTrans", one("payment", "outTradeNo"));

        // ---- parking, cars, stored-value cards (#48-#60)
        on("interface_ownerBindCarQuery", list("car", "ownerId"));
        on("interface_ownerCarBind", r -> "bind".equals(r.s("type"))
                ? insert("car", "carNoColor=BLUE", "carType=SMALL").answer(r) : delete("car", "id", "ownerId").answer(r));
        on("interface_ownerServiceQuery", r -> ok(page(r, rows("park_service", r, r.s("carNo") != null ? "carNo" : "ownerId"))));
        on("interface_monthCardOrderBefore", renewalQuote());
        on("interface_monthCardCreateOrder", order("park_order", "kind=month"));
        on("interface_monthCardPay", payInfo("park_order"));
        on("interface_queryMonthCardCarddelayinfo", list("park_record", "parkServiceId"));
        on("interface_monthCardBindCar", update("park_service", "parkServiceId", "carList"));
        on("interface_queryStoreCard", list("store_card", "carNo"));
        on("interface_storeCardCreateOrder", order("store_order", "kind=store"));
        on("interface_storeCardPay", payInfo("store_order"));
        on("interface_queryStoreCardRechargeInfo", list("store_record", "personId", "kind=recharge"));
        on("interface_queryStoreCardUsedInfo", list("store_record", "personId", "kind=used"));

        // ---- repairs, tasks, feedback, housekeeping, forum (#61-#81)
        on("interface_address_query", list("address", "ownerId"));
        on("interface_address_byId", oneAsList("address", "id"));
        on("interface_repair", repair());
        on("interface_repair_query", list("repair", "ownerId"));
        on("interface_repair_query_repairId", oneAsList("repair", "id"));
        on("interface_repair_evaluation", update("repair", "id", "evaluation"));
        on("interface_repair_confirm", update("repair", "id", "isConfirm=1"));
        on("interface_RTask_query", repairTask());
        on("getRTaskDetailRelation", topLevel("relations", list("task_step", "tskGuid")));
        on("getQTaskCus", topLevel("qTask", one("qtask", "tskGuid")));
        on("getTdRelationList", topLevel("relations", list("task_step", "tskGuid")));
        on("interface_suggestion", suggestion());
        on("interface_suggestion_query_suggestionId", oneAsList("suggestion", "id"));
        on("interface_evaluation", update("suggestion", "id", "evaluation", "suggestionState=1", "istep=14"));
        on("interface_suggestion_record", suggestionRecord());
        on("interface_suggestion_query", list("suggestion", "ownerId"));
        // online applications (ServiceDirectoryActivity, ServiceDirectoryRecordActivity)
        on("interface_serviceDirectory_menu", list("service_menu", "projectId"));
        on("interface_serviceDirectory_record", list("service_record", "ownerId"));
        on("interface_serviceDirectory_progress", list("service_progress", "id>recordId"));
        on("interface_serviceDirectory_close", update("service_record", "id", "status=4"));
        on("interface_household", insert("household", "householdState=0", "evaluation=0"));
        on("interface_household_query_householdId", oneAsList("household", "id"));
        on("interface_household_evaluation", update("household", "id", "evaluation"));
        on("interface_post_query", list("post", "postType"));
        on("interface_reply_query", list("post_reply", "postId"));
        on("interface_reply", reply());
        // posts written (WritePostsActivity) and the neighbourhood forum (CommunityHelpActivity)
        on("interface_post", copyFrom(insert("post", "replyCount=0"), "post", "owner", "ownerId", "ownerName", "photoPath"));
        on("interface_forum_query", list("forum", "projectId"));
        on("interface_forum_like", r -> {
            JsonObject f = db.find("forum", "id", r.s("id"));
            if (f == null) return fail("帖子不存在");
            f.addProperty("likeCount", String.valueOf(Integer.parseInt(Db.str(f, "likeCount")) + 1));
            return ok(f);
        });
        on("interface_forum_reply", r -> {
            JsonObject f = db.find("forum", "id", r.s("id"));
            JsonObject owner = db.find("owner", "id", r.owner());
            if (f == null || owner == null) return fail("帖子不存在");
            JsonObject reply = new JsonObject();
            reply.addProperty("id", db.newId());
            reply.addProperty("replyPersonId", r.owner());
            reply.add("replyPerson", owner.get("ownerName"));
            reply.addProperty("replyDesc", r.s("replyDesc"));
            reply.addProperty("createTime", Db.now());
            f.getAsJsonArray("replyList").add(reply);
            f.addProperty("replyCount", String.valueOf(f.getAsJsonArray("replyList").size()));
            return ok(f);
        });

        // ---- activities (#82-#85)
        on("interface_activity_list", activities());
        on("interface_activity_detail", activity());
        on("interface_activity_participate", signUp(true));
        on("interface_activity_cancel", signUp(false));

        // ---- mall, orders, rubbish, intercom (#86-#101)
        on("interface_goods_query", MallKinds.goodsList());
        on("interface_shoppingCart", addToCart());
        on("interface_shoppingCart_query", cart());
        on("interface_shoppingCart_update", update("cart", "id", "quantity"));
        on("interface_shoppingCart_remove", delete("cart", "id"));
        on("interface_order", mallOrder("goods"));
        on("interface_takeoutorder", mallOrder("takeout"));
        on("interface_order_query", orders("goods"));
        on("interface_takeoutorder_query", orders("takeout"));
        on("interface_order_query_orderId", orders("goods", "id"));
        on("interface_takeoutorder_query_takeOutOrderId", orders("takeout", "id"));
        on("interface_takeoutgoods_query", menu());
        // the address book (AddressQueryActivity)
        on("interface_address", insert("address", "isDefault=0", "province|", "city|"));
        on("interface_address_update", update("address", "id"));
        on("interface_address_remove", delete("address", "id", "ownerId"));
        on("interface_address_default", MallKinds.defaultAddress());
        on("interface_index_query", rubbish(false));
        on("interface_Search_query", rubbish(true));
        on("interface_callObject_list", list("call_object", "roomNumberGuid"));
        on("interface_callObject_submit", callees());
        // app users of the room that may become callees (AppCallObjectAddActivity)
        on("interface_callObject_candidates", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : db.table("house")) {
                if (!Db.str(h, "roomNumberGuid").equals(r.s("roomNumberGuid")) || "5".equals(Db.str(h, "type")) || "-1".equals(Db.str(h, "type"))) continue;
                JsonObject o = db.find("owner", "id", Db.str(h, "ownerId"));
                JsonObject c = new JsonObject();
                c.add("id", o.get("id"));
                c.add("contacts", o.get("ownerName"));
                c.add("phone", o.get("mobile"));
                out.add(c);
            }
            return ok(out);
        });
        // face enrolment: the members of the caller's room with their enrolled face, and the upload
        on("interface_face_users", r -> {
            JsonObject mine = currentHouse(r.owner());
            if (mine == null) return fail("请先绑定房屋");
            JsonArray out = new JsonArray();
            for (JsonObject h : db.table("house")) {
                if (!Db.str(mine, "roomNumberGuid").equals(Db.str(h, "roomNumberGuid")) || "5".equals(Db.str(h, "type")) || "-1".equals(Db.str(h, "type"))) continue;
                JsonObject o = db.find("owner", "id", Db.str(h, "ownerId"));
                JsonObject entity = new JsonObject();
                entity.add("ownerName", o.get("ownerName"));
                entity.add("mobile", o.get("mobile"));
                entity.add("ownerType", h.get("ownerType"));
                entity.add("photoPath", o.get("facePath"));
                JsonObject user = new JsonObject();
                for (String f : new String[]{"projectName", "building", "unit", "floor", "roomNumber"}) user.add(f, h.get(f));
                user.add("ownerEntity", entity);
                out.add(user);
            }
            return ok(out);
        });
        on("interface_face_upload", r -> {
            JsonObject o = db.find("owner", "mobile", r.s("mobile"));
            if (o == null || r.s("faceImage") == null) return fail("人脸上传失败");
            o.addProperty("facePath", "https://owners.example/files/face-" + Db.str(o, "id") + ".png");
            return ok(null);
        });

        // ---- doors, visitors, logs (#102-#114)
        on("interface_entdevicelist_query", list("device", "@projectId"));
        on("interface_add_entranceGuard", insert("door_log", "kind=ble"));
        on("interface_openTheDoor_list", list("device", "@projectId"));
        on("interface_openTheDoor_open", insert("door_log", "kind=remote"));
        on("interface_openTheDoor_getQRcode", code("door_code", "qrCode", 16));
        on("interface_openTheDoor_dynamicCode", code("door_code", "dynamicCode", 6));
        on("interface_add_entvisit", insert("door_log", "kind=visit"));
        on("getLingLingId", vendor(false));
        on("addVisitorQrCode", vendor(true));
        on("interface_visitor_save", copyFrom(insertWithCode("visitor", "visitorCode", 8, "status=1"), "visitor", "house", "ownerProjectId", "projectName", "roomNumber"));
        on("interface_visitor_list", list("visitor", "ownerId"));
        on("interface_visitor_register", code("visitor", "visitorCode", 8, "id"));
        on("getSystemTime", insert("door_log", "kind=log"));
    }
}
