/*
 * Fragment for the social menu. It inflates the social layout, paints two of its layouts with the
 * two colors stored by Saver, and sends taps on its four buttons to the host MainActivity. It
 * casts getActivity() to MainActivity, so it has to be hosted by that activity.
 */
package fr.telsazo.potatoesclicker;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Social extends Fragment {
	
	private LinearLayout layout;
	private RelativeLayout layout2;
	
	private LinearLayout leader;
	private LinearLayout quests;
	private Button close;
	private Button signOut;
	
	private MainActivity main;
	private int color1;
	private int color2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vv = inflater.inflate(R.layout.social, container, false);
        
        this.main = (MainActivity) getActivity();
        
        this.leader = vv.findViewById(R.id.pub1);
        this.quests = vv.findViewById(R.id.pub2);
        
        this.close = vv.findViewById(R.id.close);
        this.signOut = vv.findViewById(R.id.close2);
        
        // Index 0 colors the main layout and index 1 colors the inner one. At least two entries
        // must be present, or get(1) throws.
        ArrayList<Integer> colors = Saver.getInstance(main).getColor();
        color1 = colors.get(0);
        color2 = colors.get(1);
        
        // Must run after color1 and color2 are read, since loadElements applies them.
        loadElements(vv);
        
        quests.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main.showQuests();
			}
        	
        });
        
        leader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main.showLeader();
			}
        	
        });
        
        close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 main.hideSocial();
			}
        	
        });
        
        // The sign-out button is hidden when no one is signed in. Its listener is still attached,
        // but a gone view can't be tapped.
        if(!main.isSignedIn()) {
        	signOut.setVisibility(View.GONE);
        }
        
        signOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Logout comes first, then the panel is closed.
				 main.logout();
				 main.hideSocial();
			}
        	
        });
        
        return vv;
    }

	private void loadElements(View vv) {
		layout = vv.findViewById(R.id.tio);
		layout2 = vv.findViewById(R.id.mainLayout);
		
		layout.setBackgroundColor(color2);
		layout2.setBackgroundColor(color1);
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
