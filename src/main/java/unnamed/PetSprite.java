/*
 * Moves a companion sprite beside an owner actor and lets it pick up, carry and throw projectiles.
 * Each frame, tick reads the keys into the wants* flags through readKeys. updateActions then
 * advances the animation, positions any carried projectile, and handles throws, attacks and mode
 * changes. Only when no mode change happened does updateMovement apply knockback drift, move the
 * pet for its state and mode, and let scrollView drag the owner and backdrop along. Behaviour
 * depends on the state (101, 102 or 103, reported through onStateChanged) and on the mode (0, 1 or
 * 2, switched by initByKind). The current animation slots are swapped between a default set and a
 * carry set by pickUpProjectile, onContact and updateActions, and render draws whichever ID is
 * current.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Positions and velocities are fixed point, built with MathUtil.fixed and MathUtil.unit, and each
 * per-frame step is a delta times a velocity through MathUtil.mulFixed.
 */
public final class PetSprite
    extends FlyGameActor {


    public ImageCache cachedImages;
    /**
     * Cleared at the start of every updateKnockback call.
     */
    public boolean moved = false;
    public boolean facingLeft = false;
    public boolean facingRight = false;
    public boolean jumping = false;
    public boolean attacking = false;
    
    
    /**
     * Index into MathUtil.cosTable and sinTable for the dash: 80 for phase 800 and 280 for phase
     * 801, reset to 0 by initByKind(1) and by state 102.
     */
    public int dashAngle;
    /**
     * When false, tick skips readKeys, so the wants* flags keep their last values and the pet
     * keeps acting on them.
     */
    public boolean active = true;
    
    /**
     * Remaining knockback after being hit by a boss projectile.
     */
    public int knockback = 0;
    /**
     * Push direction set on a boss-projectile hit; updateKnockback scales it by the remaining
     * knockback to get driftX and driftY.
     */
    public int pushX = 0;
    public int pushY = 0;
    /**
     * Knockback velocity added to the horizontal step in moveWalk, moveStraight and scrollView,
     * and to the vertical step only in moveWalk.
     */
    public int driftX = 0;
    public int driftY = 0;
    /**
     * Per-unit-of-delta decay used both for knockback and for drift.
     */
    public int friction = MathUtil.fixed(1);

    /**
     * 0 moves up and down freely with double-press dashes, 1 moves straight and can jump into a
     * dash, 2 is the dash itself; initByKind also accepts 666 and does nothing else for it.
     */
    public short mode;
    /**
     * Height that moveRetreat steers posY toward in state 103, mode 0.
     */
    public int groundY;
    /**
     * 800 marks an upward dash and 801 a downward one; it also records the last up or down press,
     * which is how the double press is detected.
     */
    public int dashPhase;
    /**
     * Actor id that throws aim at; 0 means no target, and throwProjectile then uses a fixed
     * velocity.
     */
    public int targetId;
    /**
     * Multiplies speed in getSpeed and getBaseSpeed; scrollView adds extra offsets when it is 0 or
     * differs from MathUtil.defaultDir.
     */
    public int direction;
    /**
     * Extra factor applied only in getSpeed; loadAnimations sets it to MathUtil.defaultDir.
     */
    private int speedFactor;
    /**
     * Swaps the up/down and left/right key pairs in mode 0, and the left/right pair in mode 1.
     */
    public boolean inverted = false;
    /**
     * True from pickUpProjectile until a throw or release; while it is true, projectileRef names
     * the carried actor.
     */
    public boolean carryingProjectile = false;
    public int projectileRef;
    /**
     * In throwProjectile this is the magnitude of an aimed throw's velocity, not a distance limit.
     */
    public static final int MAX_RANGE = Config.scale(300);
    /**
     * Anchor that scrollView moves each frame; the horizontal limits on the pet are measured from
     * owner.posX.
     */
    public Actor owner;
    /**
     * Sign applied to both getSpeed and getBaseSpeed.
     */
    public int sign = 1;
    /**
     * Base speed, copied from Game.instance.baseSpeed in loadAnimations.
     */
    public int speed;
    /**
     * Vertical speed that moveWalk uses while up or down is held.
     */
    private int turnSpeed = MathUtil.fixed(150);
    /**
     * Read only in state 101, mode 1, where updateActions turns it into an upward dash.
     */
    public boolean jumpRequested = false;
    public boolean wantsUp = false;
    public boolean wantsDown = false;
    public boolean wantsLeft = false;
    public boolean wantsRight = false;
    public boolean wantsAttack = false;
    public boolean wantsHitUp = false;
    public boolean wantsHitDown = false;
    /**
     * The wantsHit* and wantsStep* flags come from isPressed, so they are edge-triggered, while
     * the other direction flags follow held keys.
     */
    public boolean wantsStepLeft = false;
    public boolean wantsStepRight = false;
    /**
     * idleAnim through rightAnim are the slots the code actually plays; they are reassigned from
     * the default* or carry* IDs below whenever the carry state changes.
     */
    public short idleAnim;
    public short walkAnim;
    public short dashUpAnim;
    public short standAnim;
    public short hitDownAnim;
    public short stepLeftAnim;
    public short hitUpAnim;
    public short stepRightAnim;
    public short dashDownAnim;
    /**
     * Animation to return to once an attack animation ends on the ground; a value of 0 or less
     * leaves the attack animation in place.
     */
    public short lastAttackAnim;
    /**
     * After loadAnimations this is the same ID as flyAttackAnim, so the checks in readKeys that
     * spare turnAnim also spare the flying attack.
     */
    public short turnAnim;
    public short flyAttackAnim;
    public short groundAttackAnim;
    public short upAnim;
    public short downAnim;
    public short leftAnim;
    public short rightAnim;
    public short defaultIdleAnim;
    public short carryIdleAnim;
    public short defaultWalkAnim;
    public short carryWalkAnim;
    public short defaultDashUpAnim;
    public short carryDashUpAnim;
    public short defaultDashDownAnim;
    public short carryDashDownAnim;
    public short carryStandAnim;
    public short defaultStandAnim;
    public short carryStepLeftAnim;
    public short defaultStepLeftAnim;
    public short carryStepRightAnim;
    public short defaultStepRightAnim;
    public short carryUpAnim;
    public short defaultUpAnim;
    public short carryDownAnim;
    public short defaultDownAnim;
    public short carryLeftAnim;
    public short defaultLeftAnim;
    public short carryRightAnim;
    public short defaultRightAnim;
    public short pawAnim;
    public short rollAnim;


    /**
     * Starts in state 101 and mode 0, standing, with a solid, visible 10 by 10 body. Game.instance
     * must already exist, since loadAnimations reads baseSpeed from it.
     */
    public PetSprite(Actor owner) {

        this.kind = 111;

        this.owner = owner;

        this.cachedImages = null;

        this.moved = false;

        this.facingLeft = false;

        this.facingRight = false;

        this.jumping = false;

        this.attacking = false;

        this.kindMask = 0;

        this.animState = 11;

        this.solid = true;

        this.visible = true;

        this.width = 10;

        this.height = 10;

        this.state = 101;

        this.mode = 0;

        this.direction = MathUtil.defaultDir;

        // In mode 0 these starting velocities are replaced on the first movement step, because
        // moveWalk sets velX and velY every frame.
        super.velX = 18*MathUtil.unit;

        super.velY = 1*MathUtil.unit;

        super.posX = 5*MathUtil.unit;

        super.posY = MathUtil.fixed(100);

        loadAnimations();

    }

    /**
     * Looks up each animation ID by index in set 34, group 10241. It then points the current slots
     * at the default set, and the attack and turn slots at pawAnim and rollAnim.
     */
    private void loadAnimations() {
        this.direction = MathUtil.defaultDir;
        this.speedFactor = MathUtil.defaultDir;
        this.sign = 1;
        
        // hitDownAnim and hitUpAnim alias defaultDownAnim and defaultUpAnim, the same IDs as
        // downAnim and upAnim.
        defaultStandAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 3);
        defaultIdleAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 0);
        defaultStepLeftAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 5);
        defaultStepRightAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 4);
        defaultWalkAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 1);
        defaultDashUpAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 2);
        defaultDashDownAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 18);
        defaultUpAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 22);
        defaultDownAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 21);
        defaultRightAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 28);
        defaultLeftAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 29);
        carryStandAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 9);
        carryIdleAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 6);
        carryStepLeftAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 11);
        carryStepRightAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 10);
        carryWalkAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 7);
        carryDashUpAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 8);
        carryDashDownAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 19);
        carryUpAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 24);
        carryDownAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 23);
        carryRightAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 30);
        carryLeftAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 31);
        pawAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 27);
        ResourceManager.animators.getAnimId((short) 34, 10241, 27);
        ResourceManager.animators.getAnimId((short) 34, 10241, 27);
        ResourceManager.animators.getAnimId((short) 34, 10241, 27);

        rollAnim = ResourceManager.animators.getAnimId((short) 34, 10241, 35);
        ResourceManager.animators.getAnimId((short) 34, 10241, 35);
        ResourceManager.animators.getAnimId((short) 34, 10241, 35);
        ResourceManager.animators.getAnimId((short) 34, 10241, 35);
        hitDownAnim = defaultDownAnim;
        hitUpAnim = defaultUpAnim;
        standAnim = defaultStandAnim;
        stepLeftAnim = defaultStepLeftAnim;
        stepRightAnim = defaultStepRightAnim;
        idleAnim = defaultIdleAnim;
        walkAnim = defaultWalkAnim;
        dashUpAnim = defaultDashUpAnim;
        dashDownAnim = defaultDashDownAnim;
        upAnim = defaultUpAnim;
        downAnim = defaultDownAnim;
        leftAnim = defaultLeftAnim;
        rightAnim = defaultRightAnim;
        flyAttackAnim = pawAnim;
        groundAttackAnim = rollAnim;
        turnAnim = pawAnim;

        // Within this class, speed is assigned only here.
        setAnimation(standAnim);

        speed = Game.instance.baseSpeed;

    }

    /**
     * Only records the ID and does not reset the animator, so callers that need a restart call
     * reset themselves, as readKeys does for hits and steps.
     */
    private void setAnimation(short animType) {

        this.animId = animType;

    }

    /**
     * Stores the mode, then prepares the animation and velocity for it; any value other than 0, 1,
     * 2 and 666 only stores the mode. In mode 2 with dashPhase 800 no new Animation is created, so
     * the previous one stays.
     */
    public final void initByKind(short newMode) {
        switch (this.mode = newMode) {
            case 0:
                this.animation = new Animation((short) 34, 12);
                this.animState = 11;
                this.setAnimation(this.standAnim);
                return;
            case 1:
                // Mode 1 starts at the signed horizontal speed with no vertical motion.
                super.velX = this.getSpeed();
                super.velY = 0;
                this.dashAngle = 0;
                this.animation = new Animation((short) 34, 0);
                this.animState = 2;
                this.setAnimation(this.walkAnim);
                // The walk animator is reset so the walk starts over when mode 1 begins.
                ResourceManager.animators.getAnimator(this.walkAnim).reset();
                return;
            case 2:
                // The dash angle depends on the phase recorded by the double press: 800 or 801.
                // moveDash later uses dashAngle as a table index.
                if (this.dashPhase == 800) {
                    this.dashAngle = 80;
                }
                if (this.dashPhase == 801) {
                    this.animation = new Animation((short) 34, 22);
                    this.dashAngle = 280;
                }
                this.animState = 11;
                ResourceManager.animators.getAnimator(this.dashUpAnim).reset();
                // lifeTimer starts at 1000. The exit test in updateActions needs a value below 750
                // when the direction key is released, so a dash lasts at least 250 units of delta.
                this.lifeTimer = 1000;
                break;
            case 666:
                return;
        }
    }

    public final void onAdded() {
    }

    /**
     * Reacts to the value already stored in state. 102 clears the dash angle and vertical motion
     * and shows the default (not carry) stand or idle animation for mode 0 or 1, and 103 ends a
     * dash by returning to mode 0.
     */
    public final void onStateChanged() {
        switch (this.state) {
            case 102:
                this.dashAngle = 0;
                super.velX = this.getSpeed();
                super.velY = 0;
                switch (this.mode) {
                    case 0:
                        this.setAnimation(this.defaultStandAnim);
                        return;
                    case 1:
                        this.setAnimation(this.defaultIdleAnim);
                        return;
                    case 2:
                        return;
                }
                return;
            case 103:
                if (this.mode == 2) {
                    this.initByKind((short) 0);
                    return;
                }
                return;
        }
    }

    /**
     * Only contacts with kind 315 do anything. A boss projectile makes the pet release its carried
     * projectile and starts knockback, typeId 30 or 33 plays the attack animation, and a carried
     * projectile may then be released depending on what was hit.
     */
    public final void onContact(Actor actor) {
        if (actor.kind == 315) {
            FlyGameActor other;
            if ((other = (FlyGameActor)actor).isBossProjectileKind()) {
                if (this.carryingProjectile) {
                    // The carried projectile gets message 103 first; throwProjectile then clears
                    // the carry and gives it a velocity.
                    Actor projectile = super.world.getActor(this.projectileRef);
                    projectile.sendMessage((short) 103);
                    
                    throwProjectile(this.projectileRef);
                    
                }
                // Knockback starts at MathUtil.defaultDir and is worn down by updateKnockback.
                this.knockback = MathUtil.defaultDir;
                // Push is the hitter's velocity minus three quarters of the pet's signed speed,
                // doubled. Example: other.velX = 10 and getSpeed() = 8 gives (10 - 6) * 2 = 8,
                // which is positive, so it becomes -8 - Config.scale(150) and pushes the other
                // way.
                this.pushX = other.velX - (3 * this.getSpeed() / 4);
                this.pushY = other.velY;
                this.pushX *= 2;
                this.pushY *= 2;
                if (this.pushX > 0) {
                    this.pushX *= -1;
                    this.pushX -= Config.scale(150);
                }
            }
            // This switch runs for any kind 315 actor, not only for boss projectiles.
            switch (other.typeId) {
                case 30:
                case 33: {
                   
                    // The current animation is saved so that updateActions can return to it once
                    // the attack animation ends on the ground.
                    this.lastAttackAnim = this.animId;
                    switch (this.mode) {
                        case 0: {
                            this.setAnimation(this.flyAttackAnim);
                            break;
                        }
                        case 1: {
                            this.setAnimation(this.groundAttackAnim);
                            break;
                        }
                    }
                    break;
                }
            }

            
            // && binds tighter than ||, so this reads: carrying, and either a minion or an enemy
            // whose typeId is not 114. After a boss hit above, carryingProjectile is already false
            // and this block is skipped.
            if (this.carryingProjectile && (other.isMinionKind() || (other.isEnemyKind()) && other.typeId != 114)) {

                FlyGameActor projectile;
                // A carried typeId 10 is always released, and if the target is 36, 37 or 40 the
                // target also gets message 353 and drops its item. Any other carried type is
                // released unless the target is 36, 37 or 40 and is not an enemy.
                if ((projectile = (FlyGameActor) super.world.getActor(this.projectileRef)).typeId == 10) {
                    if (other.typeId == 36 || other.typeId == 37 || other.typeId == 40) {
                        other.sendMessage((short) 353);
                        other.dropItem(true);
                    }
                    projectile.sendMessage((short) 103);
                    this.carryingProjectile = false;
                } else if (other.typeId != 36 && other.typeId != 37 && other.typeId != 40) {
                    projectile.sendMessage((short) 103);
                    this.carryingProjectile = false;
                } else if (other.isEnemyKind()) {

                    projectile.sendMessage((short) 103);
                    this.carryingProjectile = false;
                }
                // Still carrying means nothing was released, so the carry animations stay.
                if (this.carryingProjectile) {
                    return;
                }
                // Restores the default animation set, the same assignments made in the constructor
                // and in updateActions. Keep all three in step.
                this.standAnim = this.defaultStandAnim;
                this.stepLeftAnim = this.defaultStepLeftAnim;
                this.stepRightAnim = this.defaultStepRightAnim;
                this.idleAnim = this.defaultIdleAnim;
                this.walkAnim = this.defaultWalkAnim;
                this.dashUpAnim = this.defaultDashUpAnim;
                this.dashDownAnim = this.defaultDashDownAnim;
                this.upAnim = this.defaultUpAnim;
                this.downAnim = this.defaultDownAnim;
                this.leftAnim = this.defaultLeftAnim;
                this.rightAnim = this.defaultRightAnim;
                this.hitDownAnim = this.downAnim;
                this.hitUpAnim = this.upAnim;
                if (this.mode == 1) {
                    this.setAnimation(this.defaultIdleAnim);
                    return;
                }
                if (this.mode == 0) {
                    this.setAnimation(this.defaultStandAnim);
                }
            }
        }
    }

    /**
     * Turns knockback into drift. While knockback is positive it shrinks by delta times friction,
     * and driftX and driftY become knockback times push; otherwise drift is zeroed. Each drift is
     * then eased toward zero by the same amount and snapped to 0 inside plus or minus fixed(1).
     * Example, treating the values as plain numbers: knockback 10, friction 1, delta 1 and pushX
     * -4 give knockback 9, driftX -36, then -35.
     */
    private void updateKnockback(int delta) {
        this.moved = false;
        if (this.knockback > 0) {

            // The decrement can take knockback below zero; the next call then treats it as spent
            // and clears drift.
            this.knockback -= MathUtil.mulFixed(delta, this.friction);
            driftX = MathUtil.mulFixed(this.knockback, this.pushX);
            driftY = MathUtil.mulFixed(this.knockback, this.pushY);

        } else {
            driftX = 0;
            driftY = 0;
        }
        // Drift is rebuilt from knockback above on every call, so this easing removes only one
        // step from the freshly computed value.
        if (this.driftX > MathUtil.fixed(1)) {
            this.driftX -= MathUtil.mulFixed(delta, this.friction);
        } else if (this.driftX < MathUtil.fixed(-1)) {
            this.driftX += MathUtil.mulFixed(delta, this.friction);
        } else {
            this.driftX = 0;
        }
        if (this.driftY > MathUtil.fixed(1)) {
            this.driftY -= MathUtil.mulFixed(delta, friction);
        } else if (this.driftY < MathUtil.fixed(-1)) {
            this.driftY += MathUtil.mulFixed(delta, friction);
        } else {
            this.driftY = 0;
        }

    }

    /**
     * Per-frame update.
     */
    public final void tick(int delta, int delta2) {
        // readKeys runs before updateActions, so the wants flags are current for this frame.
        if (this.active) {
            readKeys();
        }
        // When updateActions returns true, a mode change happened this frame and the movement step
        // is skipped.
        if (!this.updateActions(delta)) {
            updateMovement(delta, delta2);
        }
        // The floor at minY applies in every state and mode; when autoRespawn is set, hitting it
        // also switches the pet to mode 1.
        if (super.posY < Game.instance.minY) {
            super.posY = Game.instance.minY;
            if (Game.instance.autoRespawn) {
                initByKind((short)1);
            }

        }
        // lockedAttack blocks a throw for a single frame only. It is cleared after updateActions
        // has read it.
        Game.instance.lockedAttack = false;
    }

    /**
     * Fills the wants* flags from input for this frame, picks the step, hit and dash animations in
     * mode 0, and finishes with updateGroundAnimation.
     */
    private void readKeys() {

        // In state 103 only the left and right keys are read. In other states only the attack key
        // is read.
        if (this.state == 103) {
            this.wantsLeft = ResourceManager.input.isHeld((byte) 2);
            if (!this.wantsLeft) {
                this.wantsLeft = ResourceManager.input.isHeld((byte) 20);
            }
            this.wantsRight = ResourceManager.input.isHeld((byte) 5);
            if (!this.wantsRight) {
                this.wantsRight = ResourceManager.input.isHeld((byte) 22);
            }
        } else {
            // Attack accepts either of two key codes and is edge-triggered; in state 103
            // wantsAttack keeps whatever value it had before.
            this.wantsAttack = (ResourceManager.input.isPressed((byte) 8) || ResourceManager.input.isPressed((byte) 21));
        }
        if (this.state == 101) {
            // posY is capped at maxY only here, only in state 101 and only when readKeys runs;
            // tick caps the other side at minY.
            if (super.posY >= Game.instance.maxY) {
                super.posY = Game.instance.maxY;
            }
            switch (this.mode) {
                case 0: {
                    // Each direction is the OR of two key codes; inverted swaps the up/down pair
                    // and the left/right pair.
                    if (!this.inverted) {
                        this.wantsUp = ResourceManager.input.isHeld((byte) 1);
                        this.wantsUp = (this.wantsUp || ResourceManager.input.isHeld((byte) 18));
                        this.wantsDown = ResourceManager.input.isHeld((byte) 6);
                        this.wantsDown = (this.wantsDown || ResourceManager.input.isHeld((byte) 24));
                        this.wantsLeft = ResourceManager.input.isHeld((byte) 2);
                        this.wantsLeft = (this.wantsLeft || ResourceManager.input.isHeld((byte) 20));
                        this.wantsRight = ResourceManager.input.isHeld((byte) 5);
                        this.wantsRight = (this.wantsRight || ResourceManager.input.isHeld((byte) 22));
                        this.wantsHitUp = ResourceManager.input.isPressed((byte) 1);
                        this.wantsHitUp = (this.wantsHitUp || ResourceManager.input.isPressed((byte) 18));
                        this.wantsHitDown = ResourceManager.input.isPressed((byte) 6);
                        this.wantsHitDown = (this.wantsHitDown || ResourceManager.input.isPressed((byte) 24));
                        this.wantsStepLeft = ResourceManager.input.isPressed((byte) 2);
                        this.wantsStepLeft = (this.wantsStepLeft || ResourceManager.input.isPressed((byte) 20));
                        this.wantsStepRight = ResourceManager.input.isPressed((byte) 5);
                        this.wantsStepRight = (this.wantsStepRight || ResourceManager.input.isPressed((byte) 22));
                    } else {
                        this.wantsUp = ResourceManager.input.isHeld((byte) 6);
                        this.wantsUp = (this.wantsUp || ResourceManager.input.isHeld((byte) 24));
                        this.wantsDown = ResourceManager.input.isHeld((byte) 1);
                        this.wantsDown = (this.wantsDown || ResourceManager.input.isHeld((byte) 18));
                        this.wantsLeft = ResourceManager.input.isHeld((byte) 5);
                        this.wantsLeft = (this.wantsLeft || ResourceManager.input.isHeld((byte) 22));
                        this.wantsRight = ResourceManager.input.isHeld((byte) 2);
                        this.wantsRight = (this.wantsRight || ResourceManager.input.isHeld((byte) 20));
                        this.wantsHitUp = ResourceManager.input.isPressed((byte) 6);
                        this.wantsHitUp = (this.wantsHitUp || ResourceManager.input.isPressed((byte) 24));
                        this.wantsHitDown = ResourceManager.input.isPressed((byte) 1);
                        this.wantsHitDown = (this.wantsHitDown || ResourceManager.input.isPressed((byte) 18));
                        this.wantsStepLeft = ResourceManager.input.isPressed((byte) 5);
                        this.wantsStepLeft = (this.wantsStepLeft || ResourceManager.input.isPressed((byte) 22));
                        this.wantsStepRight = ResourceManager.input.isPressed((byte) 2);
                        this.wantsStepRight = (this.wantsStepRight || ResourceManager.input.isPressed((byte) 20));
                    }
                    // With no direction held, or at maxY with neither left nor right held, the pet
                    // stands.
                    // turnAnim is left to finish and is not replaced.
                    if (!this.wantsDown && !this.wantsLeft && !this.wantsRight && !this.wantsUp && (this.animId != this.turnAnim)) {
                        this.setAnimation(this.standAnim);
                    } else if ((super.posY == Game.instance.maxY) && !this.wantsLeft && !this.wantsRight && (this.animId != this.turnAnim)) {
                        this.setAnimation(this.standAnim);
                    } else if (this.wantsHitUp) {
                        // Pressing the same direction again while lifeTimer is still above 0 and
                        // dashPhase still matches starts the mode 2 dash. A first press only arms the
                        // 500 timer and records the phase in dashPhase.
                        if(this.lifeTimer > 0 && this.dashPhase == 800) {
                            this.initByKind((short) 2);
                            break;
                        } else {
                        this.setAnimation(this.hitUpAnim);
                        // Example: a first press sets lifeTimer to 500, and updateMovement
                        // subtracts delta on each mode 0 frame. With delta 50, a second press
                        // within 10 frames still finds lifeTimer above 0 and starts the dash.
                        this.lifeTimer = 500;
                        this.dashPhase = 800;
                        ResourceManager.animators.getAnimator(this.animId).reset();
                        
                        
                        }
                    } else if (this.wantsHitDown) {
                        // This mirrors the up case above, using phase 801 and hitDownAnim.
                        if (this.lifeTimer > 0 && this.dashPhase == 801) {
                            this.initByKind((short) 2);
                            break;
                        } else {
                            this.setAnimation(this.hitDownAnim);
                            this.lifeTimer = 500;
                            this.dashPhase = 801;
                            Animator animator;
                            if ((animator = ResourceManager.animators.getAnimator(this.animId)) != null) {
                                animator.reset();
                            }
                            break;
                        }
                    } else if (this.wantsStepLeft) {
                        // Step animations are restarted on each new press so that they play from
                        // the beginning.
                        this.setAnimation(this.stepLeftAnim);
                        ResourceManager.animators.getAnimator(this.animId).reset();
                    } else if (this.wantsStepRight) {
                        this.setAnimation(this.stepRightAnim);
                        ResourceManager.animators.getAnimator(this.animId).reset();
                    }

                    
                    break;
                }
                case 1: {
                    if (!this.inverted) {
                        this.wantsLeft = ResourceManager.input.isHeld((byte) 2);
                        this.wantsLeft = (this.wantsLeft || ResourceManager.input.isHeld((byte) 20));
                        this.wantsRight = ResourceManager.input.isHeld((byte) 5);
                        this.wantsRight = (this.wantsRight || ResourceManager.input.isHeld((byte) 22));
                    } else {
                        this.wantsLeft = ResourceManager.input.isHeld((byte) 5);
                        this.wantsLeft = (this.wantsLeft || ResourceManager.input.isHeld((byte) 22));
                        this.wantsRight = ResourceManager.input.isHeld((byte) 2);
                        this.wantsRight = (this.wantsRight || ResourceManager.input.isHeld((byte) 20));
                    }
                    // A jump needs a fresh press on one key code but only a hold on the other, and
                    // inverted does not affect it.
                    this.jumpRequested = ResourceManager.input.isPressed((byte) 1);
                    this.jumpRequested = (this.jumpRequested || ResourceManager.input.isHeld((byte) 18));
                    break;
                }
                case 2: {
                    // In mode 2 only up and down are read, and inverted is ignored; these flags
                    // feed the dash exit test in updateActions.
                    this.wantsUp = ResourceManager.input.isHeld((byte) 1);
                    this.wantsUp = (this.wantsUp || ResourceManager.input.isHeld((byte) 18));
                    this.wantsDown = ResourceManager.input.isHeld((byte) 6);
                    this.wantsDown = (this.wantsDown || ResourceManager.input.isHeld((byte) 24));
                    break;
                }
            }
        }
        if (this.wantsUp && this.wantsDown) {
            // When up and down are both requested, up wins and down is dropped, so later
            // code never sees both true.
            this.wantsDown = !this.wantsUp;
        }
        if (this.wantsLeft && this.wantsRight) {
            // When left and right are both requested, left wins and right is dropped.
            this.wantsRight = !this.wantsLeft;
        }
        // Called in every state, though updateGroundAnimation acts only in state 101, mode 0.
        this.updateGroundAnimation();
    }

    /**
     * Replaces the animation with the directional one only in state 101, mode 0, and only while
     * onGround is set.
     */
    private void updateGroundAnimation() {
        if (this.state == 101) {
            if (this.mode == 0) {
                // The checks run in order, so when several hold on the ground the last match sets
                // the animation: right wins over left, then down, then up.
                if (this.wantsUp && super.onGround) {
                    this.setAnimation(this.upAnim);
                }
                if (this.wantsDown && super.onGround) {
                    this.setAnimation(this.downAnim);
                }
                if (this.wantsLeft && super.onGround) {
                    this.setAnimation(this.leftAnim);
                }
                if (this.wantsRight && super.onGround) {
                    this.setAnimation(this.rightAnim);
                }
            }
        }
        
        
    }

    /**
     * Applies knockback first, then moves the pet according to its state and mode, and passes the
     * horizontal step on to scrollView. lifeTimer counts down with delta, while every position
     * step uses delta2.
     */
    private void updateMovement(int delta, int delta2) {
        this.updateKnockback(delta2);

        int distance = 0;
        if (this.state == 101) {
            switch (this.mode) {
                case 0: {
                    distance = this.moveWalk(delta2);
                    // Mode 0 counts down the double-press window and clamps it at 0.
                    if (this.lifeTimer > 0) {
                        this.lifeTimer -= delta;
                        break;
                    } else {
                        this.lifeTimer = 0;
                        break;
                    }
                }
                
                case 1: {
                    distance = this.moveStraight(delta2);
                   
                    break;
                }
                case 2: {
                    // During the dash, the left and right keys are ignored.
                    this.wantsLeft = false;
                    this.wantsRight = false;

                    // moveDash sets velY and may move posX and posY. moveStraight then adds
                    // another vertical step with that velY plus the horizontal speed and drift,
                    // and its step is the one passed on.
                    moveDash(delta2);
                    distance = this.moveStraight(delta2);
                    
                    
                    break;
                }
            }
        } else if (this.state == 103 && this.mode == 0) {
            // State 103 in mode 0 forces the stand animation and glides toward groundY.
            this.setAnimation(this.standAnim);
            distance = (this.moveRetreat(delta2));
        } else if (this.state == 102 || (this.state == 103 && this.mode == 1)) {
            // State 102, and state 103 in mode 1, only advance horizontally, within the screen
            // band checked in advanceInView.
            distance = (this.advanceInView(delta2));
        }
        scrollView(distance, delta2);
    }

    /**
     * Returns true only when it changes mode this frame, either a jump into a dash or the end of a
     * dash, which tells tick to skip movement.
     */
    private boolean updateActions(int delta) {

        // advance the current animation
        this.updateAnimation(delta);
        // When an attack animation has finished on the ground, it is reset and the animation saved
        // before the attack comes back.
        if ((this.animId == this.groundAttackAnim || this.animId == this.flyAttackAnim) && super.onGround && super.animationDone) {
            ResourceManager.animators.getAnimator(this.animId).reset();
            if (this.lastAttackAnim > 0) {
                this.setAnimation(this.lastAttackAnim);
            }

        }

        // Without a carry, the slots are reset to the default set every frame. The pet then falls
        // back to stand in mode 0 when no key is held on the ground, or to idle in mode 1 on the
        // ground.
        if (!this.carryingProjectile) {
            this.standAnim = this.defaultStandAnim;
            this.stepLeftAnim = this.defaultStepLeftAnim;
            this.stepRightAnim = this.defaultStepRightAnim;
            this.idleAnim = this.defaultIdleAnim;
            this.walkAnim = this.defaultWalkAnim;
            this.dashUpAnim = this.defaultDashUpAnim;
            this.dashDownAnim = this.defaultDashDownAnim;
            this.upAnim = this.defaultUpAnim;
            this.downAnim = this.defaultDownAnim;
            this.leftAnim = this.defaultLeftAnim;
            this.rightAnim = this.defaultRightAnim;
            this.hitDownAnim = this.downAnim;
            this.hitUpAnim = this.upAnim;
            switch (this.mode) {
                case 0: {
                    if (!this.wantsDown && !this.wantsLeft && !this.wantsRight && !this.wantsUp && super.onGround) {
                        this.setAnimation(this.standAnim);
                        break;
                    }
                    break;
                }
                case 1: {
                    if (super.onGround) {
                        this.setAnimation(this.idleAnim);
                        break;
                    }
                    break;
                }
            }
        } else {
            FlyGameActor projectile;
            // A carried actor that no longer exists in the world ends the carry.
            if ((projectile = (FlyGameActor) super.world.getActor(this.projectileRef)) == null) {
                this.carryingProjectile = false;
            } else if (this.mode == 1) {
                // Mode 1 holds the projectile at the centre of the pet's current frame.
                Frame frame = ResourceManager.imageSet.frameFor(this.animation);
                projectile.moveTo(super.posX + MathUtil.fixed(frame.width >> 1), super.posY + MathUtil.fixed(frame.height >> 1));
            } else if(this.animId == this.hitUpAnim || 
                    this.animId == this.hitDownAnim || 
                    this.animId == this.stepRightAnim|| 
                    this.animId ==this.standAnim||
                    this.animId ==this.idleAnim||
                    this.animId ==this.dashUpAnim || this.animId ==this.walkAnim
                        ) {
                // For these animations the projectile sits half a frame right, less
                // Config.scale(3), and a quarter frame up. All other animations use the frame of
                // Animation(34, 21) and place it a quarter frame down instead.
                Frame frame = ResourceManager.imageSet.frameFor(this.animation);
                projectile.moveTo(super.posX + MathUtil.fixed(frame.width >> 1) - Config.scale(3), super.posY - MathUtil.fixed(frame.height >> 2));
            } else {
                Frame frame = ResourceManager.imageSet.frameFor(new Animation((short) 34, 21));
                projectile.moveTo(super.posX + (MathUtil.fixed(frame.width >> 1)), super.posY + (MathUtil.fixed(frame.height >> 2)));
            }
        }
        if (this.state == 101) {
            if (this.mode == 1 && this.jumpRequested) {

                // A jump in mode 1 starts an upward dash directly, without the double press, and
                // returns before throws and attacks are handled.
                this.dashPhase = 800;
                this.initByKind((short) 2);

                return true;
            }
        }
        // A throw needs the attack key, a carried projectile and no lockedAttack. throwProjectile
        // clears the carry before message 102 is sent.
        if (this.wantsAttack && this.carryingProjectile && !Game.instance.lockedAttack) {
                // The projectile is fetched before throwProjectile, because that call sets
                // projectileRef to 0.
                Actor projectile = super.world.getActor(this.projectileRef);
                throwProjectile(this.projectileRef);
                projectile.sendMessage((short) 102);
        } else if (this.wantsAttack && !this.carryingProjectile) {
            // Attacking without a carry saves the current animation for the restore above; mode 1
            // plays groundAttackAnim and other modes play flyAttackAnim. With lockedAttack set
            // while carrying, neither branch runs.
            this.lastAttackAnim = this.animId;
            switch (this.mode) {
                case 1: {
                    this.setAnimation(this.groundAttackAnim);
                    break;
                }
                default: {
                    this.setAnimation(this.flyAttackAnim);
                    break;
                }
            }

        }
        if (this.mode == 1) {
            // In mode 1 the walk animation gives way to idle once the pet is on the ground.
            if (this.animId == this.walkAnim && super.onGround) {
                this.setAnimation(this.idleAnim);
            }
        } else if (this.mode == 2) {
            // The dash timer set to 1000 by initByKind counts down by delta here.
            this.lifeTimer -= delta;

            // Phase 800 ends when up is released after 250 of the 1000 have passed, when the pet
            // reaches maxY, or when the timer runs out.
            if (this.dashPhase == 800 && 
                    (
                    (!this.wantsUp && this.lifeTimer < 750) ||
                    (super.posY >= Game.instance.maxY)  || this.lifeTimer <= 0)) {

                    this.setAnimation(this.hitUpAnim);
                    this.initByKind((short) 0);
                    this.lifeTimer = 0;
                    return true;

            } else if (this.dashPhase == 801 && 
                    ((!this.wantsDown && this.lifeTimer < 750) 
                    || (super.posY <= Game.instance.minY)  || this.lifeTimer <= 0 )) {
                // Phase 801 ends when down is released after 250 of the 1000 have passed, when
                // posY is at or below minY, or when the timer runs out. Both endings set hitUpAnim
                // and return to mode 0.
                this.setAnimation(this.hitUpAnim);
                this.initByKind((short) 0);
                this.lifeTimer = 0;
                return true;
            }
        }
        return false;

    }

    private int moveDash(int delta) {
        // The absolute dash angle indexes cosTable and sinTable. At maxY it is quartered to
        // flatten the angle.
        int angle = MathUtil.abs(this.dashAngle);
        if (super.posY >= Game.instance.maxY) {
            angle >>= 2;
        }
        // Dash speed is twice speed along the table angle. Example: dashAngle 280 at maxY gives
        // index 70 instead of 280.
        super.velX = MathUtil.mulFixed(2*this.speed, MathUtil.cosTable[angle]);
        super.velY = MathUtil.mulFixed(2*this.speed, MathUtil.sinTable[angle]);
        int stepX = MathUtil.mulFixed(delta, super.velX);
        int stepY = MathUtil.mulFixed(delta, super.velY);
        int distance;
        // posX moves only while the pet stays in a band ahead of the owner: more than
        // abs(Config.scale(17)) + 12 away and less than screenWidth - abs(Config.scale(35)). posY
        // always moves.
        if ((distance = MathUtil.abs(super.posX - this.owner.posX)) - MathUtil.abs(Config.scale(17)) >= 12 && distance < Config.screenWidth
                - MathUtil.abs(Config.scale(35))) {
            super.posX += stepX;
        }
        super.posY += stepY;
        return stepX;
    }

    /**
     * Moves horizontally at the signed speed plus driftX and vertically at the current velY; velX
     * is not read.
     */
    private int moveStraight(int delta) {
        int stepX = MathUtil.mulFixed(delta, this.getSpeed() + this.driftX);
        int stepY = MathUtil.mulFixed(delta, super.velY);
        super.posX += stepX;
        super.posY += stepY;
        return stepX;
    }

    /**
     * Moves horizontally only while the pet's gap to the owner plus abs(Config.scale(17)) fits
     * within screenWidth - 12. The step is returned either way, and scrollView computes its own
     * owner shift.
     */
    private int advanceInView(int delta) {
        int stepX = MathUtil.mulFixed(delta, this.getSpeed());
        if (MathUtil.abs(super.posX - this.owner.posX) + MathUtil.abs(Config.scale(17)) <= Config.screenWidth - 12) {
            super.posX += stepX;
        }
        return stepX;
    }

    /**
     * Steers posY toward groundY with velY equal to -2 times the offset. Example: posY - groundY =
     * 30 gives velY = -60; exactly at groundY the previous velY is kept.
     */
    private int moveRetreat(int delta) {
        super.velX = this.getSpeed();
        int targetY;
        if (MathUtil.abs(targetY = super.posY - this.groundY) != 0) {
            super.velY = -2 * targetY;
            
        }
        int stepX = MathUtil.mulFixed(delta, super.velX);
        int stepY = MathUtil.mulFixed(delta, super.velY);
        super.posX += stepX;
        super.posY += stepY;
        return stepX;
    }

    /**
     * Renders the PetSprite to the screen.
     *
     * @param g the Graphics context
     * @param screen the current screen
     * @param x screen X position
     * @param y screen Y position
     */
    public final void render(Graphics g, Screen screen, int x, int y) {
        // In mode 2 the dash animation for the phase is chosen here at draw time and drawn at
        // super.frameIndex; the other modes pass 0 as the frame.
        if (this.mode == 2) {
            if (this.dashPhase == 800) {
                this.setAnimation(this.dashUpAnim);

            }
            if(this.dashPhase == 801) {
                        this.setAnimation(this.dashDownAnim);
            }

            ResourceManager.animators.getAnimator(this.animId).draw(g, x, y, super.frameIndex);
            return;
        } 
        // An unset ID of 0 or less falls back to standAnim before drawing.
        if (this.animId <= 0) {
            this.animId = this.standAnim;
        }
        ResourceManager.animators.getAnimator(this.animId).draw(g, x, y, 0);
    }

    /**
     * While already carrying, a new id is not taken, so projectileRef keeps the first actor. The
     * id must name an existing FlyGameActor, because its typeId is read without a null check. Only
     * typeId 10 switches to the carry animation set, and either way the pet then shows stand or
     * idle for mode 0 or 1.
     */
    public final void pickUpProjectile(int projectileId) {
        if (!this.carryingProjectile) {
            this.carryingProjectile = true;
            this.projectileRef = projectileId;

            switch (((FlyGameActor) super.world.getActor(this.projectileRef)).typeId) {
                case 10: {
                    this.standAnim = this.carryStandAnim;
                    this.stepLeftAnim = this.carryStepLeftAnim;
                    this.stepRightAnim = this.carryStepRightAnim;
                    this.idleAnim = this.carryIdleAnim;
                    this.walkAnim = this.carryWalkAnim;
                    this.dashUpAnim = this.carryDashUpAnim;
                    this.dashDownAnim = this.carryDashDownAnim;
                    this.upAnim = this.carryUpAnim;
                    this.downAnim = this.carryDownAnim;
                    this.leftAnim = this.carryLeftAnim;
                    this.rightAnim = this.carryRightAnim;
                    this.hitDownAnim = this.downAnim;
                    this.hitUpAnim = this.upAnim;
                    break;
                }
            }
        }
        switch (this.mode) {
            case 0: {
                this.setAnimation(this.standAnim);
                break;
            }
            case 1: {
                this.setAnimation(this.idleAnim);
                break;
            }
        }
    }

    /**
     * Ends the carry, plays the attack animation and sets the projectile's velocity: aimed at
     * targetId if that resolves to an actor, otherwise a fixed velocity chosen by state.
     * projectileRef is cleared last, so callers must read it before calling.
     */
    private void throwProjectile(int projectileId) {
        this.carryingProjectile = false;
        switch (this.mode) {
            case 0: {
                this.setAnimation(this.flyAttackAnim);
                break;
            }
            case 1: {
                this.setAnimation(this.groundAttackAnim);
                break;
            }
        }
        Actor actor = super.world.getActor(projectileId);
        Actor target = null;
        if (this.targetId != 0) {
            target = super.world.getActor(this.targetId);
        }
        if (this.targetId == 0 || target == null) {
            // Without a target, state 103 or Game.OVER throws straight ahead at speed scaled by
            // fixed(3). Game state 203 uses MathUtil.altSpeed with velY fixed(-100), and any other
            // state uses speed with velY fixed(-100).
            if (this.state == 103 || Game.getState() == Game.OVER) {
                actor.velX = MathUtil.mulFixed(this.speed, MathUtil.fixed(3));
                actor.velY = 0;
            } else if (Game.getState() == 203) {
                actor.velX = MathUtil.mulFixed(this.speed, MathUtil.altSpeed);
                actor.velY = MathUtil.fixed(-100);
            } else {

                actor.velX = this.speed;
                actor.velY = MathUtil.fixed(-100);
            }
        } else {

            // aim from the player towards the target's center
            int targetX = target.posX;
            int targetY = target.posY + MathUtil.fixed(target.height / 2);
            // dx and dy are measured from the player, not from this pet.
            int dx = targetX - Game.instance.player.posX;
            int dy = targetY - Game.instance.player.posY;
            // length is that of (dx, dy), measured from the player to the target's vertical
            // centre. Velocity is MAX_RANGE times the unit direction, so throw speed does not
            // depend on distance.
            int length = MathUtil.sqrt(Math.abs(Math.abs(MathUtil.mulFixed(dx, dx)) + Math.abs(MathUtil.mulFixed(dy, dy))));
            actor.velX = MathUtil.mulFixed(MAX_RANGE, MathUtil.divFixed(dx, length));
            actor.velY = MathUtil.mulFixed(MAX_RANGE, MathUtil.divFixed(dy, length));
        }
        this.projectileRef = 0;
    }

    /**
     * Signed speed: sign times speedFactor times speed times direction, in fixed point.
     * getBaseSpeed omits the speedFactor factor.
     */
    public final int getSpeed() {
        return this.sign * MathUtil.mulFixed(this.speedFactor,
                MathUtil.mulFixed(this.speed, this.direction));
    }

    /**
     * Used only by the left and right nudges in scrollView.
     */
    private int getBaseSpeed() {
        return this.sign * MathUtil.mulFixed(this.speed, this.direction);
    }

    /**
     * Up raises velY by turnSpeed while posY is below maxY. Down lowers it while posY is at or
     * above minY. X always moves at the signed speed plus drift.
     */
    private int moveWalk(int delta) {
        int newVelY;
        int maxY = Game.instance.maxY;
        int minY = Game.instance.minY;
        if (this.wantsUp && super.posY < maxY) {
            newVelY = this.turnSpeed;
        } else if (this.wantsDown && super.posY >= minY) {
            newVelY = -this.turnSpeed;
        } else {
            newVelY = 0;
        }
        super.velY = newVelY;
        super.velX = this.getSpeed();
        // Drift adds to both axes here. Example: velY = turnSpeed and driftY = -turnSpeed cancel,
        // so knockback can hold the pet level while up is held.
        int stepX = MathUtil.mulFixed(delta, super.velX + this.driftX);
        int stepY = MathUtil.mulFixed(delta, super.velY + this.driftY);
        super.posX += stepX;
        super.posY += stepY;
        return stepX;
    }

    /**
     * Keeps the owner in step with the pet. Its posX advances by the signed speed plus drift, and
     * its posY is the pet's posY minus half of Config.frameHeight, clamped to 0 through floorY -
     * frameHeight. The backdrop shifts by the same dirX, and then a held left or right key nudges
     * the pet relative to the owner.
     */
    private void scrollView(int step, int delta2) {
        int dirX = MathUtil.mulFixed(delta2, this.getSpeed() + this.driftX);
        this.owner.posX += dirX;
        this.owner.posY = super.posY - (Config.frameHeight >> 1);
        Game.instance.backdrop.posX += dirX;

        int d = MathUtil.abs(super.posX - this.owner.posX);
        // Left moves the pet back toward the owner, no closer than Config.scale(19). Right moves it
        // ahead, no further than mapWidth minus Config.scale(30). Neither happens in state 102.
        if (d - MathUtil.abs(Config.scale(19)) >= 12 && this.wantsLeft && this.state != 102) {
            // Left moves 1.5 base-speed steps, plus three quarters of a velY-based term when
            // direction is 0 or differs from defaultDir.
            super.posX -= 3 * MathUtil.mulFixed(this.getBaseSpeed(), delta2) / 2;
            if (this.direction == 0) {
                super.posX -= 3 * MathUtil.mulFixed(
                        MathUtil.multiply(MathUtil.fixed(100),
                                super.velY), delta2) / 4;
            }
            if (this.direction != MathUtil.defaultDir) {
                super.posX -= 3 * MathUtil.mulFixed(MathUtil.multiply(MathUtil.fixed(100),
                        super.velY), delta2) / 4;
            }
            // If the pet ends closer than Config.scale(19) past the owner, it is placed exactly
            // there.
            if (MathUtil.abs(super.posX) < MathUtil.abs(this.owner.posX) + MathUtil.abs(Config.scale(19))) {
                super.posX = this.owner.posX + Config.scale(19);
            }
        } else if (d + MathUtil.abs(Config.scale(19)) <= Config.screenWidth - 12 && this.wantsRight && this.state != 102
                && MathUtil.abs(super.posX + MathUtil.mulFixed(this.getSpeed(),
                        delta2)) <= MathUtil.abs(this.owner.posX) + Config.screenWidth - MathUtil.abs(Config.scale(17))) {
            // Right moves one base-speed step, with extra terms when direction is 0 or differs
            // from defaultDir, and only when the next step stays within screenWidth -
            // abs(Config.scale(17)) of the owner.
            super.posX += MathUtil.mulFixed(this.getBaseSpeed(), delta2);
            if (this.direction == 0) {
                super.posX += MathUtil.mulFixed(MathUtil.fixed(100), delta2);
            }
            if (this.direction != MathUtil.defaultDir) {
                super.posX += MathUtil.mulFixed(MathUtil.multiply(MathUtil.fixed(100),
                        super.velY), delta2);
            }
            if (MathUtil.abs(super.posX) > MathUtil.abs(this.owner.posX + Config.mapWidth - Config.scale(30))) {
                super.posX = this.owner.posX + Config.mapWidth - Config.scale(30);
            }
        }
        // The owner's vertical position is clamped after both nudges.
        if (this.owner.posY < 0) {
            this.owner.posY = 0;
        } else if (this.owner.posY > Game.instance.floorY - Config.frameHeight) {
            this.owner.posY = Game.instance.floorY - Config.frameHeight;
        }
    }
}
