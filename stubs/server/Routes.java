// Stand-in for the app's backend (see StandIn.java): which kind and table answers each endpoint.
package server;

import static server.Kinds.*;
import static server.StandIn.on;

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
        on("interface_notice", list("notice", "noticeType", "projectId"));
        on("interface_pushsentlog_query", list("message", "ownerId>pslOwnerId"));
        on("interface_pushsentlog_changeMsg", update("message", "id", "status=1"));
        on("interface_mall_auth", one("mall"));

        // ---- bills and payments (#36-#47)

        // ---- parking, cars, stored-value cards (#48-#60)

        // ---- repairs, tasks, feedback, housekeeping, forum (#61-#81)

        // ---- activities (#82-#85)
        on("interface_activity_list", list("activity", "projectId"));

        // ---- mall, orders, rubbish, intercom (#86-#101)

        // ---- doors, visitors, logs (#102-#114)
        on("interface_entdevicelist_query", list("device", "@projectId"));
    }
}
