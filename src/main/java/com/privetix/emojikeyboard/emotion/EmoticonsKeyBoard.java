/*
 * Builds a keyboard panel that adds the emoticon layout as a function view and links its parts
 * together. Paging events from EmoticonsFuncView are passed to EmoticonsIndicatorView, so the page
 * dots follow the pager. A page-set change from the toolbar callback moves the pager to that set.
 */
package com.privetix.emojikeyboard.emotion;

import android.content.Context;
import android.util.AttributeSet;

import com.privetix.emojikeyboard.R;
import com.privetix.emojikeyboard.emotion.data.EmoticonPageSet;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsFuncView;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsIndicatorView;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsToolBarView;
import com.privetix.emojikeyboard.emotion.widget.KeyBoardLayout;

public class EmoticonsKeyBoard extends KeyBoardLayout implements EmoticonsFuncView.OnIndicatorListener, EmoticonsToolBarView.OnToolBarListener {

	private EmoticonsFuncView emoticonsView ;
	private EmoticonsIndicatorView indicatorView ;

	public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initViews uses the inflater inherited from KeyBoardLayout, so it can only run after the
		// super constructor has finished.
		initViews();
	}

	private void initViews(){
		// The layout must be added first, because the two findViewById calls below search this
		// view's children.
		addFuncView(10 , inflater.inflate(R.layout.keyboard_emoticon, null));

		emoticonsView = (EmoticonsFuncView) this.findViewById(R.id.view_epv);
		indicatorView = (EmoticonsIndicatorView)this.findViewById(R.id.view_eiv) ;

		//绑定关联
		emoticonsView.setOnIndicatorListener(this);
	}

	/**
	 * The parameter uses the fully qualified adapter class because the imported EmoticonPageSet
	 * from the data package has the same simple name.
	 */
	public void setAdapter(com.privetix.emojikeyboard.emotion.adapter.EmoticonPageSet pageSetAdapter){
		emoticonsView.setAdapter(pageSetAdapter);
	}

	@Override
	public void onIndicatorChanged(int itemCount, EmoticonPageSet pageSetEntity) {
		indicatorView.showIndicator(itemCount, pageSetEntity);
	}

	@Override
	public void onIndicatorRangeChanged(int pageSize, int currentIndex,EmoticonPageSet pageSetEntity) {
		indicatorView.moveIndicator(pageSize, currentIndex,pageSetEntity);
	}

	@Override
	public void onPageSetChanged(EmoticonPageSet pageSet) {
		// The pager switches to the page set chosen in the toolbar.
		emoticonsView.setCurrentPageSet(pageSet);

	}
	@Override
	public void onPageSetSelected(EmoticonPageSet pageSet) {

	}
}
