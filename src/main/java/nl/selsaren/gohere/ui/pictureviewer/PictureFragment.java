/*
 * Shows one picture at full size with pinch zoom. newInstance puts the image in the arguments,
 * onCreate reads it back, and onCreateView picks a URI for it and starts an asynchronous Picasso
 * load into the view. A zoom attacher wraps the view before the load starts, and the load callback
 * tells it to recompute once the drawable has changed. The pending request is cancelled when the
 * view is torn down.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.radr.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Image;
import nl.selsaren.gohere.ui.common.BaseFragment;

public class PictureFragment extends BaseFragment {
    private Image picture;
    private PhotoViewAttacher imageAttacher;

    @BindView(R.id.picture) ImageView pictureView;

    public static PictureFragment newInstance(Image picture) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_image", picture);
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        picture = getArguments().getParcelable("extra_image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_picture, container, false);
        ButterKnife.bind(this, view);
        imageAttacher = new PhotoViewAttacher(pictureView);

        final Uri imageUri;
        // A stored URI takes priority; otherwise the image string is parsed, and with neither the
        // load is given a null URI.
        if (picture.getUri() != null) {
            imageUri = picture.getUri();
        } else if (picture.getImage() != null) {
            imageUri = Uri.parse(picture.getImage());
        } else {
            imageUri = null;
        }

        PicassoExtensionsKt.loadImage(Picasso.with(getContext()), imageUri)
                .centerInside()
                .fit()
                .into(pictureView, new PictureLoadCallback());

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view goes away keeps a late result from being written into a
        // discarded ImageView.
        Picasso.with(getContext()).cancelRequest(pictureView);
        super.onDestroyView();
    }

    /**
     * Both callback methods call update() on the attacher, so either outcome of the load is handled
     * alike.
     */
    private class PictureLoadCallback implements Callback {
        @Override
        public void onSuccess() {
            // The attacher refreshes after the drawable changes so its zoom and bounds match the
            // new image.
            imageAttacher.update();
        }

        @Override
        public void onError() {
            imageAttacher.update();
        }
    }
}
