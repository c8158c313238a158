/*
 * Lets a user pick a room through a five-level cascade (project, building, unit, floor, room),
 * choose an owner type, enter a name, attach photos and submit a binding request. Each level's
 * list is fetched from the server only after the level above it is chosen. Choosing a level clears
 * every selection and list below it, so a non-null selectedRoom means all four upper selections
 * are set too. Photo paths arrive through activity results into photoPaths, which the grid adapter
 * displays. Submitting first uploads any photos, then posts the returned file string together with
 * the selections and user data read from UserPrefs.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.UploadTask;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as both the photo grid's listener (add and item taps) and the click listener for every
 * tappable text view; onClick dispatches on view id.
 */
public class HouseBindActivity extends BaseActivity implements ImageGridAdapter.Listener, View.OnClickListener {
    private TextView projectText;
    private TextView buildingText;
    private TextView unitText;
    private TextView floorText;
    private TextView roomText;
    private TextView addButton;
    private RecyclerView photoGrid;

    private ImageGridAdapter photoAdapter;
    private PhotoPicker photoFileHelper;
    /**
     * Handed to ImageGridAdapter at construction; after each change here the code calls
     * notifyDataSetChanged. The same list goes to the image viewer and to the upload.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private TextView typeText;
    private EditText nameEdit;
    /**
     * -1 means no type chosen yet, which uploadPhotosAndBind rejects; otherwise it holds the index
     * 0 to 2 picked in showOwnerTypeDialog.
     */
    private int ownerType = -1;
    /**
     * Set from the trimmed name field just before submitting; submitBinding reads it.
     */
    private String payName;

    /**
     * Options for each cascade level. Each list is refilled only by its own load method's success
     * callback, and is cleared whenever a level above it changes.
     */
    private List<ProjectEntity> projectList = new ArrayList<>();
    private List<ProjectEntity> buildingList = new ArrayList<>();
    private List<ProjectEntity> unitList = new ArrayList<>();
    private List<ProjectEntity> floorList = new ArrayList<>();
    private List<ProjectEntity> roomList = new ArrayList<>();
    /**
     * Current choice at each level. A level's dialog nulls every level below it, so these are only
     * ever set top-down.
     */
    private ProjectEntity selectedProject;
    private ProjectEntity selectedBuilding;
    private ProjectEntity selectedUnit;
    private ProjectEntity selectedFloor;
    private ProjectEntity selectedRoom;
    /**
     * Read from the NeedLogin extra in initView; decides where submitBinding goes after success.
     */
    private boolean needLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_bind);

        setupToolbar("绑定房屋");

        initView();
        // Only the project list is loaded up front; each lower level loads when the user picks its
        // parent.
        loadProjects();
    }

    /**
     * Needs selectedProject to be set, so it is only called from the project dialog. The list is
     * filled only on success, so a failed request leaves it empty.
     */
    private void loadBuildings() {
        Map<String, Object> params = new HashMap<>();
        // The chosen project's ptyGuid is the only parameter.
        params.put("property", selectedProject.getPtyGuid());
        String url = "https://service.example/cus-service/content/building_list_data.shtml";
        // No params are set on the request afterwards; they reach the server only through the URL
        // returned here.
        url = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                // Cleared right before addAll so the list holds only this response's items.
                buildingList.clear();
                buildingList.addAll(parser.parseList(json, "data"));
            }
        });
        executeRequest(request);
    }

    /**
     * Fetches the floors of selectedUnit and is called from the unit dialog after it sets
     * selectedUnit. As with the other loads, floorList changes only on success.
     */
    private void loadFloors() {
        Map<String, Object> params = new HashMap<>();
        params.put("unitId", selectedUnit.getPtyGuid());
        String url = "https://service.example/cus-service/content/floorlist_query_data.shtml";
        url = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                floorList.clear();
                floorList.addAll(parser.parseList(json, "data"));
            }
        });
        executeRequest(request);
    }

    /**
     * Top of the cascade: sends no parameters, so the URL is built from an empty map. Runs once,
     * from onCreate.
     */
    private void loadProjects() {
        Map<String, Object> params = new HashMap<>();
        String url = "https://service.example/cus-service/content/property_list_data.shtml";
        url = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                projectList.clear();
                projectList.addAll(parser.parseList(json, "data"));
            }
        });
        executeRequest(request);
    }

    /**
     * Fetches the rooms of selectedFloor and is called from the floor dialog; this is the last
     * list the user picks from before submitting.
     */
    private void loadRooms() {
        Map<String, Object> params = new HashMap<>();
        params.put("floorId", selectedFloor.getPtyGuid());
        String url = "https://service.example/cus-service/content/roomnumberlist_query_data.shtml";
        url = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                roomList.clear();
                roomList.addAll(parser.parseList(json, "data"));
            }
        });
        executeRequest(request);
    }

    /**
     * Builds dialog labels in list order, so a dialog's which index maps straight back to
     * list.get(which). An empty list would give an empty array, but every dialog returns before
     * reaching this call.
     */
    private String[] toNameArray(List<ProjectEntity> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getProjectName();
        }
        return array;
    }

    /**
     * Fetches the units of selectedBuilding and is called from the building dialog.
     */
    private void loadUnits() {
        Map<String, Object> params = new HashMap<>();
        params.put("building", selectedBuilding.getPtyGuid());
        String url = "https://service.example/cus-service/content/unit_list_data.shtml";
        url = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                unitList.clear();
                unitList.addAll(parser.parseList(json, "data"));
            }
        });
        executeRequest(request);
    }

    /**
     * Posts the binding as JSON. images is the upload response's data string, or an empty string
     * when no photos were attached. The caller checks only selectedRoom; the other four are
     * non-null because each dialog clears everything below it.
     */
    private void submitBinding(String images) {
        showProgress("正在绑定...");

        Map<String, Object> params = new HashMap<>();
        params.put("actFiles", images);

        params.put("ptyName", selectedProject.getProjectName());
        params.put("ptyGuid", selectedProject.getPtyGuid());

        params.put("buildName", selectedBuilding.getProjectName());
        params.put("buildGuid", selectedBuilding.getPtyGuid());

        params.put("floorName", selectedFloor.getProjectName());
        params.put("floorGuid", selectedFloor.getPtyGuid());

        params.put("unitName", selectedUnit.getProjectName());
        params.put("unitGuid", selectedUnit.getPtyGuid());

        params.put("roomName", selectedRoom.getProjectName());
        params.put("roomGuid", selectedRoom.getPtyGuid());


        // ownerType is the dialog index 0 to 2; the submitter's name, phone and id come from
        // UserPrefs.
        params.put("ownerType", ownerType);
        params.put("payName", payName);
        params.put("pushName", UserPrefs.getString("loginName"));
        params.put("pushPhone", UserPrefs.getString("mobile"));
        params.put("ownerId", UserPrefs.getString("id"));
        String json = JsonPostRequest.toJsonString(params, true, this);

        String url = "https://service.example/cus-service/content/add_house_task.shtml";
        JsonPostRequest request = new JsonPostRequest(url, json, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                showToast("申请已提交, 请耐心等待！");

                // With needLogin the flow continues to HouseManageActivity; otherwise the caller
                // receives RESULT_OK. finish runs in both cases.
                if (needLogin) {
                    Intent intent = new Intent(HouseBindActivity.this, HouseManageActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        executeRequest(request);
    }

    private void showBuildingDialog() {
        // There is nothing to pick until loadBuildings has succeeded, so an empty list shows a
        // toast instead of an empty dialog.
        if (buildingList.isEmpty()) {
            showToast("可选楼栋为空!");
            return;
        }
        String[] names = toNameArray(buildingList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buildingText.setText(names[which]);
                // Picking a building invalidates unit, floor and room. Their selections, labels
                // and lists are cleared before units load, so lower choices made under the
                // previous building cannot be submitted with the new one.
                selectedBuilding = buildingList.get(which);
                selectedUnit = null;
                selectedFloor = null;
                selectedRoom = null;
                unitText.setText("");
                floorText.setText("");
                roomText.setText("");
                unitList.clear();
                floorList.clear();
                roomList.clear();
                loadUnits();
            }
        });
        builder.show();
    }

    /**
     * Same pattern one level down: choosing a floor clears the room and reloads rooms.
     */
    private void showFloorDialog() {
        if (floorList.isEmpty()) {
            showToast("可选楼层为空!");
            return;
        }
        String[] names = toNameArray(floorList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                floorText.setText(names[which]);
                selectedFloor = floorList.get(which);
                selectedRoom = null;
                roomText.setText("");
                roomList.clear();
                loadRooms();
            }
        });
        builder.show();
    }

    /**
     * Entry point of the cascade; projectList is filled by loadProjects from onCreate.
     */
    private void showProjectDialog() {
        if (projectList.isEmpty()) {
            showToast("可选项目为空!");
            return;
        }
        String[] names = toNameArray(projectList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                projectText.setText(names[which]);
                // Example: switching from one project to another clears building, unit, floor and
                // room. Until loadBuildings succeeds for the new project, the building dialog only
                // shows its empty-list toast.
                selectedProject = projectList.get(which);
                selectedBuilding = null;
                selectedUnit = null;
                selectedFloor = null;
                selectedRoom = null;
                buildingText.setText("");
                unitText.setText("");
                floorText.setText("");
                roomText.setText("");
                buildingList.clear();
                unitList.clear();
                floorList.clear();
                roomList.clear();
                loadBuildings();
            }
        });
        builder.show();
    }

    /**
     * Last level, so picking a room loads nothing further. A non-null selectedRoom is the
     * condition uploadPhotosAndBind checks.
     */
    private void showRoomDialog() {
        if (roomList.isEmpty()) {
            showToast("可选房间为空!");
            return;
        }
        String[] names = toNameArray(roomList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                roomText.setText(names[which]);
                selectedRoom = roomList.get(which);
            }
        });
        builder.show();
    }

    /**
     * Choosing a unit clears floor and room, then loads floors for the new unit.
     */
    private void showUnitDialog() {
        if (unitList.isEmpty()) {
            showToast("可选单元为空!");
            return;
        }
        String[] names = toNameArray(unitList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unitText.setText(names[which]);
                selectedUnit = unitList.get(which);
                selectedFloor = null;
                selectedRoom = null;
                floorText.setText("");
                roomText.setText("");
                floorList.clear();
                roomList.clear();
                loadFloors();
            }
        });
        builder.show();
    }

    private void showOwnerTypeDialog() {
        // The three labels are fixed; ownerType stores the picked index, so the second entry gives
        // 1.
        String[] types = new String[]{"业主", "租户", "家属"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeText.setText(types[which]);
                ownerType = which;
            }
        });
        builder.show();
    }

    /**
     * Validates room, owner type and name in that order, stopping at the first failure with a
     * toast. With photos it uploads all of photoPaths and submits using the response's data field;
     * without photos it submits an empty string directly.
     */
    private void uploadPhotosAndBind() {
        if (selectedRoom == null) {
            showToast("请选择要绑定的房间！");
            return;
        }
        if (ownerType == -1) {
            showToast("请选择业主类型！");
            return;
        }
        // Trimmed, so a name made only of spaces counts as empty.
        payName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(payName)) {
            showToast("请填写产权人姓名！");
            return;
        }

        if (photoPaths.size() > 0) {
            String url = "https://service.example/cus-service/content/upload.shtml";
            Map<String, String> params = new HashMap<>();
            UploadTask task = new UploadTask(this);
            // The upload is given an empty map of extra parameters.
            task.execute(url, photoPaths, params);
            task.setCallback(new UploadTask.UploadCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A response that is not JSON or lacks a data field throws here; the catch
                        // only prints the trace, so no binding is submitted.
                        String data = json.getString("data");
                        submitBinding(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i("JsonPostRequest", "json = " + result);
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            submitBinding("");
        }
    }

    /**
     * Reads NeedLogin, sets up the photo grid with three columns, and routes every tappable text
     * view to this activity's onClick.
     */
    private void initView() {
        needLogin = getIntent().getBooleanExtra("NeedLogin", false);
        photoFileHelper = new PhotoPicker(this);
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        photoAdapter.setListener(this);

        projectText = (TextView) findViewById(R.id.txt_project);
        buildingText = (TextView) findViewById(R.id.txt_building);
        unitText = (TextView) findViewById(R.id.txt_unit);
        floorText = (TextView) findViewById(R.id.txt_floor);
        roomText = (TextView) findViewById(R.id.txt_room);
        addButton = (TextView) findViewById(R.id.txt_add);
        typeText = (TextView) findViewById(R.id.txt_type);

        nameEdit = (EditText) findViewById(R.id.edt_name);

        photoGrid = (RecyclerView) findViewById(R.id.image_grid);
        photoGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
        photoGrid.setAdapter(photoAdapter);

        projectText.setOnClickListener(this);
        buildingText.setOnClickListener(this);
        unitText.setOnClickListener(this);
        floorText.setOnClickListener(this);
        roomText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onAddClick() {
        // Adding photos is delegated to PhotoPicker's dialog; the picked images come back through
        // onActivityResult.
        photoFileHelper.showPickerDialog();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the viewer in edit mode on all photos, starting at the tapped position. Request
        // code 10101 routes its deletions back to onActivityResult.
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        intent.putExtra("canEdit", true);
        startActivityForResult(intent, 10101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK is ignored, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 66://选择图片
                if (data != null) {
                    // Paths already in photoPaths are skipped, so picking the same image twice
                    // adds it once.
                    ArrayList<String> images = (ArrayList) data.getSerializableExtra("outputList");
                    for (int i = 0; i < images.size(); i++) {
                        if (!photoPaths.contains(images.get(i))) {
                            photoPaths.add(images.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 10010:
                // Takes the file path held by photoFileHelper, asks the media scanner to index it,
                // and appends it without a duplicate check.
                String path = photoFileHelper.photoFile.getPath();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)));

                photoPaths.add(path);
                photoAdapter.notifyDataSetChanged();
                break;
            case 10101:
                if (data == null) {
                    return;
                }
                // Each index returned by the viewer is removed from photoPaths, one at a time in
                // the order given.
                ArrayList<Integer> deleList = data.getIntegerArrayListExtra("deleteList");
                if (deleList != null && deleList.size() > 0) {
                    for (int i = 0; i < deleList.size(); i++) {
                        int orgPosition = deleList.get(i);
                        photoPaths.remove(orgPosition);
                    }
                    // The layout manager and adapter are set again before notifying.
                    photoGrid.setLayoutManager(new MyGridLayoutManager(HouseBindActivity.this, 3));
                    photoGrid.setAdapter(photoAdapter);
                    photoAdapter.notifyDataSetChanged();

                }
                break;
            case 9999:
                // Same duplicate-skipping merge as the first case, but reading the PHOTOS extra.
                List<String> photoList = (List<String>) data.getSerializableExtra("PHOTOS");
                if (photoList != null && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        if (!photoPaths.contains(photoList.get(i))) {
                            photoPaths.add(photoList.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_project:
                showProjectDialog();
                break;
            case R.id.txt_building:
                showBuildingDialog();
                break;
            case R.id.txt_floor:
                showFloorDialog();
                break;
            case R.id.txt_unit:
                showUnitDialog();
                break;
            case R.id.txt_room:
                showRoomDialog();
                break;
            case R.id.txt_type:
                showOwnerTypeDialog();
                break;
            case R.id.txt_add:
                uploadPhotosAndBind();
                break;
        }
    }
}
