/*
 * Renders the question-and-answer entries of a service directory item and picks a display for each
 * entry by questionType: 1 shows answer text, 2 shows a two-column image grid, 3 shows answer text
 * plus a two-column attachment grid. The list passed to the constructor is held by reference and
 * backs both the count and the binding. For image and attachment entries, a new ImageGridAdapter
 * is built on every bind. Its listener forwards taps to whichever ImageClickListener or
 * AttachmentClickListener the caller registered; taps are ignored while none is registered.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.ServiceDirectoryInfoData;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.List;

/*
*
*
* 服务目录信息列表
*
* */
public class ServiceDirectoryInfoAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Backs getItemCount and onBindViewHolder directly, so it must not be null.
     */
    private List<ServiceDirectoryInfoData> items;

    public ServiceDirectoryInfoAdapter(Context context, List<ServiceDirectoryInfoData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Optional, and checked for null only at tap time, so a listener set after rows are bound
     * still takes effect.
     */
    private ImageClickListener imageListener;

    public void setImageListener(ImageClickListener listener) {
        this.imageListener = listener;
    }

    /**
     * Follows the same rule as imageListener: it is read when an attachment is tapped, not when
     * the row is bound.
     */
    private AttachmentClickListener attachmentListener;

    public void setAttachmentListener(AttachmentClickListener listener) {
        this.attachmentListener = listener;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_directory_info, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        InfoViewHolder infoHolder = (InfoViewHolder) holder;

        ServiceDirectoryInfoData info = items.get(position);

        int type = info.getQuestionType();

        String question = info.getQuestion();

        // A question with no ASCII colon gets a colon and two spaces appended, so Name becomes
        // "Name:  "; a question with a colon anywhere is left as it is, while a full-width colon
        // does not count.
        if (!question.contains(":")) {
            question = question + ":  ";
        }

        // Each case sets both text views and the visibility of both lists, so a holder rebound to
        // a different type shows only the new entry's content.
        switch (type) {
            case 1: { // 文本
                infoHolder.questionView.setText(question);
                infoHolder.answerView.setText(info.getAnswer());
                infoHolder.imageList.setVisibility(View.GONE);
                infoHolder.fileList.setVisibility(View.GONE);
                break;
            }

            case 2: { // 图片

                infoHolder.questionView.setText(question);
                // Image entries carry no answer text; the view is cleared so a recycled holder
                // shows none.
                infoHolder.answerView.setText("");
                infoHolder.fileList.setVisibility(View.GONE);

                // Null or empty files hide the grid instead of showing an empty one.
                if (info.getFiles() != null && !info.getFiles().isEmpty()) {
                    infoHolder.imageList.setVisibility(View.VISIBLE);

                    ImageGridAdapter imgAdapter = new ImageGridAdapter(context, info.getFiles());
                    imgAdapter.setShowAddButton(false);
                    imgAdapter.setListener(new ImageGridAdapter.Listener() {
                        @Override
                        public void onAddClick() {
                        }

                        @Override
                        public void onItemClick(int position) {
                            if (imageListener != null) {
                                // The whole files list goes along with the tapped index, so the
                                // receiver can page through every image starting from the tapped
                                // one.
                                imageListener.onImageClick(position, info.getFiles());
                            }
                        }
                    });

                    // A fresh two-column layout manager and adapter are attached on every bind.
                    infoHolder.imageList.setLayoutManager(new MyGridLayoutManager(context, 2));
                    infoHolder.imageList.setAdapter(imgAdapter);
                } else {

                    infoHolder.imageList.setVisibility(View.GONE);
                }
                break;
            }

            case 3: { // 附件
                infoHolder.questionView.setText(question);
                infoHolder.answerView.setText(info.getAnswer());
                infoHolder.imageList.setVisibility(View.GONE);

                if (info.getFiles() != null && !info.getFiles().isEmpty()) {
                    infoHolder.fileList.setVisibility(View.VISIBLE);

                    ImageGridAdapter imgAdapter = new ImageGridAdapter(context, info.getFiles());
                    imgAdapter.setShowAddButton(false);
                    // Uses the same grid as images, with the file-icon mode also switched on.
                    imgAdapter.setShowFileIcon(true);
                    imgAdapter.setListener(new ImageGridAdapter.Listener() {
                        @Override
                        public void onAddClick() {
                        }

                        @Override
                        public void onItemClick(int position) {
                            if (attachmentListener != null) {
                                // Only the tapped file's URL is passed, whereas an image tap hands
                                // over the whole list and an index.
                                attachmentListener.onAttachmentClick(info.getFiles().get(position));
                            }
                        }
                    });

                    infoHolder.fileList.setLayoutManager(new MyGridLayoutManager(context, 2));
                    infoHolder.fileList.setAdapter(imgAdapter);
                } else {
                    infoHolder.fileList.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Holds the four views looked up once from item_service_directory_info and reused on each
     * bind.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView questionView;
        private TextView answerView;
        private RecyclerView imageList;
        private RecyclerView fileList;

        public InfoViewHolder(View view) {
            super(view);
            questionView = (TextView) view.findViewById(R.id.txt_question);
            answerView = (TextView) view.findViewById(R.id.txt_answer);
            imageList = (RecyclerView) view.findViewById(R.id.img_list);
            fileList = (RecyclerView) view.findViewById(R.id.file_list);
        }
    }

    public interface ImageClickListener {
        void onImageClick(int index, ArrayList<String> urls);
    }

    public interface AttachmentClickListener {
        void onAttachmentClick(String url);
    }
}
