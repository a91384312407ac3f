package nl.selsaren.gohere.ui.pictureviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.a.a.a.d;

import com.radr.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Image;
import nl.selsaren.gohere.ui.common.BaseFragment;

/**
 * Shows one Image, passed in the arguments under extra_image.
 */
public class PictureFragment extends BaseFragment {
    private Image picture;
    private d imageAttacher;

    @BindView(R.id.picture) ImageView pictureView;

    public static PictureFragment newInstance(Image picture) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_image", picture);
        PictureFragment fragment = new PictureFragment();
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // Reads extra_image, the same key newInstance stores under.
        picture = k().getParcelable("extra_image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_picture, container, false);
        ButterKnife.bind(this, view);
        // The attacher is created before the load starts because the load callback uses it.
        imageAttacher = new d(pictureView);

        // Prefers the Uri field, then falls back to parsing the image string, and passes null when
        // neither is set.
        final Uri imageUri;
        if (picture.getUri() != null) {
            imageUri = picture.getUri();
        } else if (picture.getImage() != null) {
            imageUri = Uri.parse(picture.getImage());
        } else {
            imageUri = null;
        }

        PicassoExtensionsKt.loadImage(Picasso.with(m()), imageUri)
                .d()
                .a()
                .into(pictureView, new PictureLoadCallback());

        return view;
    }

    @Override
    public void i() {
        // The pending Picasso request for pictureView is cancelled before the superclass call.
        Picasso.with(m()).cancelRequest(pictureView);
        super.i();
    }

    /**
     * Both callback methods call j() on the attacher, so either outcome of the load is handled
     * alike.
     */
    private class PictureLoadCallback implements Callback {
        @Override
        public void a() {
            imageAttacher.j();
        }

        @Override
        public void b() {
            imageAttacher.j();
        }
    }
}
