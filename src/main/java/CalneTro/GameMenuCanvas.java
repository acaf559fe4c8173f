/*
 * Draws and drives the game's start menu on a full-screen canvas, plus the information screens
 * shown between plays: high score, level result, win or game over, a not-available notice and
 * scrolling help. The integer screenState chooses what paint draws, and keyPressed moves the
 * selection, switches screenState and then repaints synchronously. Choosing a new game moves to
 * the level-info screen, and pressing fire there prepares the shared GameScreen's game and hands
 * the display to it. The game thread is created on the first new game only; later new games reset
 * lives, score and level on the same GameScreen. resetMenu sets the menu up again for either the
 * continue or the new-game case.
 */
package CalneTro;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends the full-screen canvas, so the menu covers the whole display; all key handling in this
 * class happens in keyPressed.
 */
public class GameMenuCanvas extends FullCanvas implements Runnable {

            /** Menu item indexes */
            private static final int ITEM_CONTINUE = 0;
            /**
             * paintMenu draws item index k from menuItems[k-1], so this first listed item comes
             * from menuItems[0]; index 0 has no array entry and is drawn as a fixed continue row.
             */
            private static final int ITEM_NEW_GAME = 1;
            private static final int ITEM_HIGH_SCORE = 2;
            private static final int ITEM_LEVEL = 3;
            private static final int ITEM_SOUND = 4;
            private static final int ITEM_HELP = 5;
            private static final int ITEM_EXIT = 6;

            /** Screen states */
            private final int SCREEN_MODE = 1;
            /**
             * SCREEN_MODE is the menu itself; paint has no case for STATE_PLAYING, so nothing is
             * drawn while that state holds.
             */
            private final int STATE_HIGH_SCORE = 2;
            private final int STATE_LEVEL_INFO = 3;
            private final int STATE_PLAYING = 4;
            private final int STATE_END_SCREEN = 7;
            private final int STATE_NOT_AVAILABLE = 8;
            private final int STATE_HELP = 9;

            public static final String SOUND_COMER_ID = "SoundComer";

            public static final String SOUND_WIN_ID = "SONIDOGANAR";

            public static final String MUSIC_INIT_ID = "InitMusic";

            public static final String SOUND_KILL_ID = "SONIDOKILL";

            public static final String MUSIC_MENU_ID = "MusicMenu";

            public static final String SOUND_GAME_OVER_ID = "SONIDOGAMEOVER";

            public static final String MUSIC_POWER_ID = "MusicPower";

            /**Game music paths*/

            /**Menu music path*/
            public static final String MUSIC_MENU_PATH = "/Menu.mid";

            /**Initial music path*/
            public static final String MUSIC_INICIAL_PATH = "/Inicial.mid";

            /**Comer music path*/
            public static final String MUSIC_COMER_PATH = "/Comer.mid";

            /**Kill music path*/
            public static final String MUSIC_KILL_PATH = "/Kill.mid";

            /**Game Over music path*/
            public static final String MUSIC_PERDER_PATH = "/Perder.mid";

            /**Power music path*/
            public static final String MUSIC_POWER_PATH = "/Power.mid";

            /**Game Win music path*/
            public static final String MUSIC_GANAR_PATH = "/Ganar.mid";

            private int currentState = 0;

            /**
             * Level number shown on the level screen; -1 until a new game copies
             * Settings.startLevel into it.
             */
            public int level = -1;

            /**
             * While true, paint draws nothing in menu mode; beginTransition sets it when a game
             * starts and resetMenu clears it.
             */
            private boolean transitioning = false;

            /**
             * Set by resetMenu(true); it shows the continue row and lets UP reach index 0, and is
             * cleared by continue or by a repeat new game.
             */
            private boolean gameInProgress = false;

            private Image presentationImage ;

            public BitmapFont normalFont = null;

            public BitmapFont highlightFont = null;

            /**
             * Number of menuItems entries drawn, and also the highest value DOWN lets
             * selectedIndex reach.
             */
            private int itemCount;

            private String[] menuItems;

            private int menuPage = 0;

            private int firstVisibleItem = 0;

            /**
             * Shared message panel reused by the help, high score, level result and not-available
             * screens; each of those paints sets its text before drawing.
             */
            private MessageScreen transitionImage = null;

            private MessageScreen winImage = null;

            private MessageScreen gameOverImage = null;

            private Beatus midlet;

            /**
             * HelpScreen text
             */
            private String[] helpLines={
                "the beatus will","have to eat the","consecrated ", " hosts he ",
                "finds in his","way. his","enemies, the de","vils, will make",
                "things difficult", "for him. the"," first one", "will burn his",
                "food, to ","consecrate","it again and ","eat it, beatus",
                "will have to ", "step over it", "twice. the se","cond devil will",
                "poison his","food, so", "beatus will have","avoid it ",
                "if he wants to","survive.the third", "devil will put", "booby traps",
                "if beatus","picks them", "up by mistake", "his sight ",
                "will be affected", "he wont see", "properly for ", "a while. the","last devil",
                "will put","jinxes.","either", "he will go ",
                "forwards", "or he will go", "backwards.", "beatus will",
                "receive", "divine help","during the", "game. he will ",
                "find a cross", "with which he", "will shoot", "the devils.",
                "this will have","2 consequences:", "first the", "shot devil",
                "will", "become a ", "saint and will", "not be able to",
                "kill beatus. ", "then", "the transformed","devils",
                "will correct", "their own", "bad actions","<but not ",
                "the others>.","that is if they", "step ", "over what ",
                "they have put", "it will disappear.","good luck.","keys:",
                "cursors or ", "keys 8,4,6,2", "to move on the","screen. shoot",
                "5 to shoot.","key <0> to"," pause and", "return to", "menu.",
                "-1"
            };

            /**
             * Whether the help text is drawn on the next paint.
             */
            private boolean textScrolling = false;

            /**
             * Scroll position of the help text
             */
            private int scrollY = 70;

            /**
             * offset to help text, to draw the page
             */
            private int textOffset = 0;

            /**
             * Text buffers shared by the paint methods, overwritten by each screen before drawing;
             * only hint starts with a value.
             */
            String headline, subtitle, detail, hint = " ";

            /**
             * Stays between 0 and itemCount through UP and DOWN; 0 selects continue.
             */
            private int selectedIndex;

            /**
             * Button sprite drawn behind the highlighted item; null from releaseImages until
             * loadImages runs.
             */
            private Actor cursor = null;

            /**
             * Chooses what paint draws and how FIRE is handled.
             */
            public int screenState;

            /**
             * Single game screen built by startGame and reused by later new games and by continue;
             * the level screen and end screen reach the game through it, so it must exist before
             * either is shown.
             */
            private GameScreen gameLoop = null;

            Thread gameThread;

            /**
             * Set after the first new game and gates thread creation, so later new games reset the
             * existing GameScreen instead of starting another thread.
             */
            private boolean musicStarted = false;

            /**
             * Set by new game so the next FIRE on the level screen loads Settings.startLevel into
             * the game; cleared there so later level screens keep the game's own level.
             */
            private boolean levelChanged = false;


             /**
              * Screen size is stored in Settings before anything is drawn, because every paint
              * method fills using Settings.screenWidth and screenHeight; initialize then selects
              * new game and loads fonts and images.
              */
             public GameMenuCanvas(Beatus parentMidlet, int noOfItems, String[] menuItems){

                 midlet=parentMidlet;
                 itemCount=noOfItems;
                 this.menuItems=menuItems;
                 transitionImage = new MessageScreen("/Transicion.png");
                 gameOverImage = new MessageScreen("/GameOver.png");
                 winImage = new MessageScreen("/JuegoConseguido.png");
                 Settings.screenWidth=this.getWidth();

                 Settings.screenHeight=this.getHeight();

                 initialize(ITEM_NEW_GAME);

         }


             /**
              * Order: transitioning stops the menu from painting, the level-info state is set,
              * then the GameScreen is built and its thread started; the game stays off screen
              * until FIRE on the level screen calls setScreen.
              */
             private void startGame(){

                 beginTransition();

                 showLevelState();

                 gameLoop = new GameScreen(midlet, this);

                 gameLoop.setStopped(false);

                 gameThread = new Thread(gameLoop);

                 gameThread.start();

             }


             private void paintHelpText(Graphics g){

                 g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight+50);

                 transitionImage.draw(g);


                 // Help lines sit 10 pixels apart starting at scrollY + 10, and only those whose y
                 // is strictly between 70 and 190 are drawn, at most 11. With scrollY 70, indexes
                 // 0 to 10 show at y 80 to 180; with scrollY -300, indexes 37 to 47 show.
                 int helpText=0;

                 if(textScrolling){

                     // The "-1" entry at the end of helpLines marks where the walk stops.
                     while(helpLines[helpText]!="-1"){
                     textOffset+=10;

                     if((scrollY+textOffset>70)&&(scrollY+textOffset<190)) normalFont.drawText(helpLines[helpText],45,scrollY+textOffset,g);
                     helpText++;

                     textScrolling = false;
                     }
                 }

                 // Reset after each paint so the next repaint lays the lines out again from offset
                 // 0 and draws them.
                 textScrolling = true;
                 textOffset = 0;

         }


               /**
                * Only headline and hint are placed; the subtitle and detail slots get blank text
                * at y 0.
                */
               private void paintNotAvailable(Graphics g){

                 g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight+50);

                 headline = "not available";

                 detail=" ";

                 subtitle=" ";

                 hint="press fire key";

                 transitionImage.setText(headline, getHeight()/2-10, " ",0, " ",0,hint, getHeight()-45);

                 transitionImage.drawAndClear(g);

             }


           /**
            * Frees the game's images and resets its map before drawing; won selects the win
            * picture over the game over one, and both are drawn with blank text.
            */
           private void paintEndScreen(Graphics g, boolean won){

                 g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight + 50);

                 gameLoop.game.clearImages();

                 gameLoop.game.map.reset();

                 if(won){

                    winImage.setText("",0,  " ",0, " ", 0, "", 0);

                    winImage.drawAndClear(g);

                    } else {

                           gameOverImage.setText("",0,  " ",0, " ", 0, "", 0);

                           gameOverImage.drawAndClear(g);

                         }

            }


             /**
              * Headline reads, for example, "high score 1200" at y 60 with the fire prompt at y
              * 100; the other two slots are blank.
              */
             private void paintHighScore(Graphics g){

                 g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight+50);

                  headline = "high score";

                  headline = headline.concat(" "+Settings.highScore);

                 subtitle="press fire key";

                  hint=" ";

                 detail=" ";

                transitionImage.setText(headline, 60, subtitle, 100," ", 0," ", 0);

                  transitionImage.drawAndClear(g);

            }


               private void paintLevelResult(Graphics g){

                 g.fillRect(0, 0,  Settings.screenWidth,  Settings.screenHeight+50);

                 headline = "level";

                headline = headline.concat(" "+level);

                 subtitle=" ";

                 detail = "current score";

                  detail = detail.concat(" "+Settings.score);

                  hint="press fire key";

             // A score above the stored high score is saved through the midlet into the score slot
             // while this screen is painted.
             if(Settings.highScore<Settings.score){

             subtitle=" new record";
            midlet.saveValue(midlet.recordStore, Settings.score, Beatus.SLOT_SCORE);

            }

         // A level change overrides the texts above, setting any new-record subtitle back to
         // blank; the score has still been saved.
         if(Settings.levelChange==1){ //announces that a level was advanced

             headline = "you advance";

             subtitle=" ";

             detail = "a level";

              detail = detail.concat(" "+level);

             hint="press fire key";
         }

         if(Settings.levelChange==2){ //announces that a level was lost

            headline = "you back down";

             subtitle=" ";

             detail = "a level";

              detail = detail.concat(" "+level);

             hint="press fire key";
         }

         // Lines are placed around mid-height: subtitle 40 above centre, headline 10 above, detail
         // 5 below and hint 45 from the bottom. On a 208-pixel screen that gives y 64, 94, 109 and
         // 163.
         transitionImage.setText(headline,  getHeight()/2-10,  subtitle, this.getHeight()/2-40,

         detail , getHeight()/2+5, hint,  getHeight()-45);

         transitionImage.drawAndClear(g);

         // Cleared after drawing, so the advance or back-down message shows on the first paint
         // only; later repaints show the plain level and score text.
         Settings.levelChange = 0;

     }


        private void paintMenu(Graphics g){


         g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight + 50);


         int xDiff = 95;


         int x, y;

         g.drawImage(presentationImage ,getWidth()/2 , getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);

        if(menuPage == 0){

          // The continue row sits 96 pixels above centre and each item is 20 pixels lower than the
          // last, so the first item lands at centre minus 76 whether or not continue is drawn.
          y = getHeight()/2 - 24*4;

          if(gameInProgress && selectedIndex == ITEM_CONTINUE){
           int stringWidth = highlightFont.measureWidth("continue".toCharArray());
           cursor.setPixelX(0);
           cursor.setX(xDiff);
           cursor.setY(y-8);
           cursor.paint(g);
           highlightFont.drawText("continue", getWidth()/2 + xDiff - 24*2 - stringWidth/2, y, g);
          }

           if(gameInProgress && selectedIndex != ITEM_CONTINUE){

           int stringWidth = normalFont.measureWidth("continue".toCharArray());
           normalFont.drawText("continue", getWidth()/2 + xDiff - 24*2 - stringWidth/2, y, g);
          }

         final int charSpacing = 20;

         for(int i=firstVisibleItem;i<firstVisibleItem + itemCount;i++){
           String item = menuItems[i];
           y += charSpacing;

             if(item == "level"){

                 if(Settings.startLevel==0) item="random";

                 else item = item.concat(" "+Settings.startLevel);

            }

              if(item == "sound"){

                 if(Settings.musicOn) item = item.concat(" on");

                 else item = item.concat(" off");

            }


           int stringWidth = highlightFont.measureWidth(item.toCharArray());
           // Labels are centred on a line xDiff - 48 pixels right of screen centre: on a 176-pixel
           // screen that is 88 + 95 - 48 = 135, so a 60-pixel label starts at x 105. Width is
           // measured with the highlight font for both fonts.
           x = getWidth()/2 + xDiff - 24*2 - stringWidth/2;


         // Item i is highlighted when selectedIndex is i + 1, since index 0 is the continue row;
         // the cursor sprite is painted at y - 8 behind the text.
         if(selectedIndex - 1 == i){

           cursor.setPixelX(0);
           cursor.setX(xDiff);
           cursor.setY(y-8);
           cursor.paint(g);

           highlightFont.drawText(item, x, y, g);
        } else{
           normalFont.drawText(item, x, y, g);
        }
         }
     }
    }


    /**
     * Release all images.
     */

       public void releaseImages(){

           // Dropping both references lets System.gc reclaim them before play; paintMenu needs
           // both, so loadImages must run before the menu is painted again.
           cursor = null;


           presentationImage = null;
       }

    /**
     * Load menu images.
     */

       public void loadImages(){


         // Cursor sprite is 80 by 23 pixels; an IOException while loading the presentation image
         // leaves that field as it was.
         cursor = new Actor();

         cursor.setHeight(23);

         cursor.setWidth(80);

         cursor.loadImage("/BotonMenu.png");

         try{

         presentationImage = Image.createImage("/Presentation.png");

        } catch(IOException e){}
     }


    /**
     * Selects the given item, loads images and fonts and shows the menu.
     *
     * @param selected index of the item to select.
     */
      public void initialize(int selected){


        selectedIndex = selected;


         loadImages();


         // Both fonts are created anew on every call.
         normalFont = new BitmapFont("/FuenteAzul.png");

         highlightFont = new BitmapFont("/FuenteRoja.png");

         // Always ends in menu mode, whatever screen was showing.
         this.screenState = SCREEN_MODE;

     }


                     public void keyPressed(int keyCode){

                 // UP, DOWN and FIRE act according to the screen first; after the switch, help
                 // scrolling, level changes and the sound toggle are applied for any action, then
                 // the canvas repaints.
                 int gameAction = getGameAction(keyCode);

                  switch(gameAction){

                 case UP :

                     // Lowest reachable index is 1, or 0 for continue while a game is in progress;
                     // the selection moves only in menu mode.
                     if(selectedIndex > 1 || (selectedIndex > 0 && gameInProgress))
                     {

                         if(screenState == SCREEN_MODE)
                     {

                         selectedIndex--;

                     }
           }

                     break;

                 case DOWN :

                            // Highest index is itemCount, drawn from menuItems[itemCount - 1]; for
                            // itemCount 6, DOWN allows 1 to 6.
                            if(selectedIndex < itemCount) if(screenState == SCREEN_MODE){

                            selectedIndex++;

                        }

                            break;

                case FIRE:
                    /*
                     * On an information screen, fire just returns to the main menu.
                     */

                           if(screenState == STATE_HIGH_SCORE || screenState == STATE_END_SCREEN
                    || screenState == STATE_NOT_AVAILABLE || screenState == STATE_HELP){

                            screenState = SCREEN_MODE;

                            textScrolling = false;

                            transitionImage.clear();

                            break;
                 }

           // Fire on the level screen starts play: after a new game the start level is loaded
           // first, then the level is reset, images are loaded with true, the display goes to
           // gameLoop and the game resumes. screenState goes back to menu mode for the next time
           // the menu shows.
           if(screenState == STATE_LEVEL_INFO){

             if(levelChanged){
             gameLoop.game.level = Settings.startLevel;
             gameLoop.game.loadLevel();
             levelChanged = false;
         }
             gameLoop.game.resetLevel();

             gameLoop.game.deadEnemyIndex = -1;

             gameLoop.game.loadImages(true);

             gameLoop.game.map.reset();

             midlet.setScreen(gameLoop);

             gameLoop.resumeGame();

             screenState = SCREEN_MODE;

             break;
          }

            switch(selectedIndex){

                case ITEM_CONTINUE:

                    // Menu images are freed before the game's are loaded with false;
                    // gameInProgress is cleared so the continue row stays hidden until
                    // resetMenu(true).
                    releaseImages();

                    gameLoop.game.loadImages(false);

                    gameLoop.game.map.reset();
                    System.gc();
                    midlet.setScreen(gameLoop);
                    gameLoop.resumeGame();
                    gameInProgress = false;

                    screenState = STATE_PLAYING;
                        break;


           case ITEM_NEW_GAME:
               //start a new game

               level = Settings.startLevel;

               levelChanged = true;

               releaseImages();

               System.gc();

               // showLevelState, called in both branches below, replaces this with the level
               // screen.
               screenState = STATE_PLAYING;

               // First new game builds the GameScreen and its thread; later ones reset lives,
               // eaten ghosts, score and level on the existing game and restart it, so only one
               // game thread is ever started here.
               if(!musicStarted){

                   startGame();

                   musicStarted = true;

               }

               else {

                   beginTransition();

                   gameLoop.game.playerManager.lives = Settings.LIVES_START;

                   Settings.ghostsEaten = 0;

                   showLevelState();


                   gameInProgress = false;

                   Settings.score = 0;

                   gameLoop.game.level = Settings.startLevel;

                   gameLoop.setStopped(false);

               }

           break;

         case ITEM_HIGH_SCORE:
             screenState = STATE_HIGH_SCORE;

             break;

         case ITEM_LEVEL:

         if(gameAction==LEFT&&Settings.startLevel>1){

             Settings.startLevel--;

             Settings.currentLevel = Settings.startLevel;

         }

                if(gameAction==RIGHT&&Settings.startLevel<Settings.levelReached){

                             Settings.startLevel++;

                          Settings.currentLevel = Settings.startLevel;
         }

          break;

         case ITEM_HELP:

                 screenState = STATE_HELP;

                scrollY = 70; //reset

                 textScrolling     = true;

                 transitionImage.setText("", 0, "", 0, "", 0, "", 0);
                 break;

         case ITEM_EXIT:

                 //Exit

                midlet.notifyDestroyed();

                break;

         default:

                break;

           }

              break;

        default:

            break;

    }


    /*
     * Scrolls the help text while the help item is selected.
     */

            if(gameAction==DOWN&&selectedIndex==ITEM_HELP&&scrollY>-710) scrollY-=10;
            // With the line above, scrollY moves in 10-pixel steps between 70 and -710, and DOWN
            // moves the text up. Both checks test selectedIndex, so they also run in menu mode
            // while help is highlighted.
            if(gameAction==UP&&selectedIndex==ITEM_HELP&&scrollY<70) scrollY+=10;

          // Prints the help position to standard output on every key press.
          System.out.println("Posicion Ayuda: "+scrollY);
        /*
        * Change of the start level
        */
    if(gameAction==LEFT && selectedIndex==ITEM_LEVEL && Settings.startLevel>1){

             // LEFT stops at level 1, so random (0) is never chosen from here; currentLevel
             // follows startLevel.
             Settings.startLevel--;

             Settings.currentLevel = Settings.startLevel;

         }

         if(gameAction==RIGHT && selectedIndex==ITEM_LEVEL){

             // RIGHT at levelReached switches to the not-available screen instead of raising the
             // level.
             if(Settings.startLevel<Settings.levelReached){

                             Settings.startLevel++;

                          Settings.currentLevel = Settings.startLevel;
             } else {

                 screenState = STATE_NOT_AVAILABLE;
             }
         }


           /*
            * Toggles the sound setting
            */
         if((gameAction==LEFT||gameAction==RIGHT)&&selectedIndex==ITEM_SOUND){

             // Either LEFT or RIGHT flips musicOn, and the menu label then reads sound on or off.
             if(Settings.musicOn) Settings.musicOn = false;

                 else Settings.musicOn = true;

         }

    repaint();

    // Makes the paint happen before keyPressed returns, so the new state is on screen at once.
    serviceRepaints();

 }


                 /**
                  * Readies the menu for display: clearing transitioning lets paint draw it again.
                  * on selects continue and shows its row, otherwise new game is selected;
                  * GameState.isMenuMode is set in both cases.
                  */
                 public void resetMenu(boolean on){

                 transitioning = false;

                 screenState = SCREEN_MODE;

                 if(on){

                     selectedIndex = ITEM_CONTINUE;

                 gameInProgress = true;

                 } else { //new game: place the cursor on the new game item

                 selectedIndex = ITEM_NEW_GAME;

                     }

             GameState.isMenuMode = true;

             }


             public void beginTransition(){

                 transitioning = true;

             }


            public void paint(Graphics g){

                 // Dispatches on screenState; nothing is drawn for STATE_PLAYING, or for menu mode
                 // while transitioning.
                 switch(screenState){

                 case SCREEN_MODE:

                 if(!transitioning) paintMenu(g);

                 break;

             case STATE_HIGH_SCORE :

                    paintHighScore(g);

                 break;

                 case STATE_LEVEL_INFO :

                     // The level screen frees the game's images and resets its map on every paint;
                     // FIRE later reloads them with loadImages(true).
                     gameLoop.game.clearImages();

                     gameLoop.game.map.reset();

                    paintLevelResult(g);

                 break;

             // Settings.gameWon picks the win or game over picture.
             case STATE_END_SCREEN : paintEndScreen(g, Settings.gameWon);
             break;

             case STATE_NOT_AVAILABLE :

                 paintNotAvailable(g);

                 break;

             case STATE_HELP :

                 paintHelpText(g);

                    break;

     default :

            break;

    }

 }

            /**
     * Runnable implementation.
     */

       public void run(){

       }


    public void showLevelState() {
        // Only the state changes; the level screen appears on the next repaint.
        screenState = STATE_LEVEL_INFO;
    }

        public void showEndScreen(){

                 // Only the state changes; the end screen appears on the next repaint.
                 screenState = STATE_END_SCREEN;
        }
}
