/*
 * Maps the app's three data-bound layouts to their binding classes for the data binding library. A
 * layout id picks the binding class, a view tag is turned back into a layout id, and a variable id
 * is turned back into its name. BR's constants use the same indexes as the key table at the end.
 */
package androidx.databinding;

import android.view.View;

import com.hjf.yaoxuangou.R;
import com.hjf.yaoxuangou.databinding.CartAllFBinding;
import com.hjf.yaoxuangou.databinding.ItemCommentsBinding;
import com.hjf.yaoxuangou.databinding.ItemMyCommentsBinding;

/**
 * The data binding mapper that DataBindingUtil loads by this name; it knows the shop's three bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  static final int TARGET_MIN_SDK = 16;
  public DataBinderMapperImpl() {
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any layout id other than the three listed falls through and returns null.
    switch(layoutId) {
      case  R.layout.cart_all_f:
        return CartAllFBinding.bind(view, bindingComponent);
      case  R.layout.item_comments:
        return ItemCommentsBinding.bind(view, bindingComponent);
      case  R.layout.item_my_comments:
        return ItemMyCommentsBinding.bind(view, bindingComponent);
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No layout here binds more than one root view, so this returns null for every layout.
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Each case value is the hashCode of the tag it checks; the equals call then rules out a
    // different tag with the same hash.
    final int code = tag.hashCode();
    switch(code) {
      case 332244895: {
        // The tag must match exactly, "_0" suffix included; "layout/item_comments" without the
        // suffix returns 0.
        if(tag.equals("layout/cart_all_f_0")) {
          return R.layout.cart_all_f;
        }
        break;
      }
      case 108306540: {
        if(tag.equals("layout/item_comments_0")) {
          return R.layout.item_comments;
        }
        break;
      }
      case 104248305: {
        if(tag.equals("layout/item_my_comments_0")) {
          return R.layout.item_my_comments;
        }
        break;
      }
    }
    return 0;
  }
  @Override
  public String convertBrIdToString(int id) {
    // Ids outside the table give null: with seven keys, id 2 gives "comment", while id 7 or -1
    // gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * The position of each key is its BR id, so an entry must not be inserted or moved without
     * renumbering BR.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"callback"
      ,"comment"
      ,"isEmpty"
      ,"isLoading"
      ,"product"
      ,"productViewModel"};
  }
}
