/*
 * Builds a captcha row for a settings form: a single-line text field on the left and an image box
 * on the right, both created and added in the constructor. Their sizes come from the inherited
 * screen width, padding and density. childLayout then centers each one vertically, and the two
 * getters hand both views to callers to fill or restyle.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 这是一个展示验证码的View，由EditText，ImageView组成，主要用作登录注册时验证码的展示
 */
@Deprecated 
public class VerificationCodeView extends RichSettingsView
{
	//验证码输入View
	private EditText editText;
	//验证码图片View
	private ImageView verifyCodeImgView;
	
	/**
	 * @param context 上下文
	 * @param style 未使用
	 * @param hint 输入框提示文字，可为null
	 */
	public VerificationCodeView(Context context, int style, String hint) {
		super(context);
		//创建验证码输入框
	    editText = new EditText(context);
	    editText.setEllipsize(TextUtils.TruncateAt.END);
	    
	    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	    editText.setTextColor(Color.rgb(Color.red(0x333333),Color.green(0x333333),Color.blue(0x333333)));
	    // Clearing the background drops the platform's default EditText underline, so only the
	    // row's own background shows behind the text.
	    editText.setBackgroundDrawable(null);
	    if (hint != null)
	    {
	    	editText.setHint(hint);
	    }
	    editText.setSingleLine(true);

	    
	    //创建验证码图片
		verifyCodeImgView = new ImageView(context);
		verifyCodeImgView.setBackgroundColor(Color.GRAY);
	    
	    //创建并设置文本框的LayoutParams
		ViewGroup.LayoutParams paramsText = new ViewGroup.LayoutParams(mScreenWidth- 2*mHorizontalPadding-(int)(150*mScreenDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
		
	    //创建并设置图片的LayoutParams
		ViewGroup.LayoutParams paramsimg = new ViewGroup.LayoutParams((int)(150*mScreenDensity), (int)(40*mScreenDensity));
		
	    //添加文本框和图片
	    this.addView(editText, paramsText);
	    // The text field's width is the screen width minus both side paddings and the 150dp kept
	    // for the image. For example, a 720px screen with 20px padding at density 2 gives 720 - 40
	    // - 300 = 380px.
	    this.addView(verifyCodeImgView, paramsimg);
	}

	/**
	 * Works from measured sizes, so the children must be measured first. The offsets are relative
	 * to this view's top: a height (b-t) of 120px and an 80px image give imgPaddingTop = 20. The
	 * text starts 1dp from the left, and the image's right edge stops mHorizontalPadding short of
	 * the right side.
	 */
	@Override
	public void childLayout(int l, int t, int r, int b)
	{
		//editText，上下居中摆放
		int textPaddingTop = (b-t-editText.getMeasuredHeight())/2;
		//左侧增加1dp
		editText.layout((int)(1*mScreenDensity), textPaddingTop, (int)(1*mScreenDensity)+editText.getMeasuredWidth(), textPaddingTop+editText.getMeasuredHeight());
        
		//verifyCodeImgView在右侧
		int imgPaddingTop = (b-t-verifyCodeImgView.getMeasuredHeight())/2;
		verifyCodeImgView.layout(r-l-mHorizontalPadding-verifyCodeImgView.getMeasuredWidth(), imgPaddingTop,  
				r-l-mHorizontalPadding,  imgPaddingTop+verifyCodeImgView.getMeasuredHeight());
	}

	@Override
	public int getWishedHeight() 
	{
		return (int)(60*mScreenDensity);
	}
	
	/**
	 * 获得验证码图片的View，可以自己设置其内容
	 * @return 验证码图片View
	 */
	public ImageView getCheckImg()
	{
		return verifyCodeImgView;
	}
	
	/**
	 * 获得验证码输入框View，可以自定义其属性
	 * @return 验证码输入框View
	 */
	public EditText getEditText()
	{
		return editText;
	}
	
}
