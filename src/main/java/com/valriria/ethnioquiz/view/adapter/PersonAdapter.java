/*
 * Builds one fragment per Person from the list handed in, passing the person through the
 * fragment's arguments so each page can reload its photo on its own.
 */
package com.valriria.ethnioquiz.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.model.entities.Person;

import java.util.ArrayList;

/**
 * The game's pager: one page per person, in the order of the given list, showing the person's
 * photo.
 */
public class PersonAdapter extends FragmentStatePagerAdapter {

    private static final String PERSON = "person";

    /**
     * Held by reference: the page count and pages follow this list, so a change to it needs
     * notifyDataSetChanged before the pager sees it.
     */
    private ArrayList<Person> persons;

    public PersonAdapter(FragmentManager fragmentManager, ArrayList<Person> persons) {
        super(fragmentManager);
        this.persons = persons;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Arguments survive the state adapter dropping and restoring pages, so the person travels
        // in a Bundle rather than in a field of the fragment.
        args.putSerializable(PERSON, persons.get(position));
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    /**
     * Static with the default constructor, so the fragment manager can recreate it from its
     * arguments alone.
     */
    public static class PersonFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root is cast to ImageView, and Picasso fills it asynchronously after
            // the view has been returned.
            ImageView image = (ImageView) inflater.inflate(R.layout.fragment_person, container, false);
            Person person = (Person) getArguments().getSerializable(PERSON);
            Picasso.with(getContext()).load(person.getImageUrl()).into(image);
            return image;
        }
    }
}
