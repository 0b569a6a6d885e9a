package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for AndroidX's Fragment under its obfuscated name, built on the framework's
 * android.app.Fragment: each framework callback calls the obfuscated lifecycle name that the
 * app's fragments override (A onCreate, B onCreateOptionsMenu, C onCreateView, E onDestroyView,
 * I onOptionsItemSelected, J onPause, K onPrepareOptionsMenu, M onResume, Q onViewCreated,
 * y onAttach, z onContextItemSelected), and the obfuscated getters hand on to the framework's.
 */
public class o_2 extends android.app.Fragment implements ResultRegistry.Host {
    /** The "super was called" flag that the obfuscated lifecycle methods set. */
    public boolean O;
    /** The arguments (mArguments), set through Z. */
    public Bundle p;
    private final ResultRegistry results = new ResultRegistry(this);

    public void A(Bundle savedInstanceState) {
        O = true;
    }

    public void B(Menu menu, MenuInflater inflater) {
    }

    public View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void E() {
        O = true;
    }

    public void I(MenuItem item) {
    }

    public void J() {
        O = true;
    }

    public void K(Menu menu) {
    }

    public void M() {
        O = true;
    }

    public void Q(View view) {
    }

    public void y(Context context) {
        O = true;
    }

    public boolean z(MenuItem item) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        y(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = getArguments();
        A(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return C(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Q(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        M();
    }

    @Override
    public void onPause() {
        super.onPause();
        J();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        E();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        B(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        K(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        I(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return z(item);
    }

    /** getActivity */
    public final Activity h() {
        return getActivity();
    }

    /** getContext */
    public final Context j() {
        return getContext();
    }

    /** getFragmentManager */
    public final android.app.FragmentManager i() {
        return getFragmentManager();
    }

    /** getResources */
    public final Resources n() {
        return getResources();
    }

    /** getString */
    public final String o(int resId) {
        return getString(resId);
    }

    /** requireActivity */
    public final Activity V() {
        Activity activity = getActivity();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    /** requireContext */
    public final Context W() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    /** setArguments */
    public final void Z(Bundle args) {
        setArguments(args);
        p = args;
    }

    /** setHasOptionsMenu(true) */
    public final void a0() {
        setHasOptionsMenu(true);
    }

    /** startActivity */
    public final void b0(Intent intent) {
        startActivity(intent);
    }

    /** registerForActivityResult, with its two arguments in reverse order. */
    public final Object T(Object callback, ActivityResultContract contract) {
        return results.register(callback, contract);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        results.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public Context hostContext() {
        return W();
    }
}
